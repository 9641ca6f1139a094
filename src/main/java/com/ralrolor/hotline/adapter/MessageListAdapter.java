/*
 * Binds a list of Message objects into chat rows for a list view. The constructor resolves, once
 * per adapter, everything that stays fixed: theme colors, bubble backgrounds, status and avatar
 * icons, labels, and an image loader with its cache. getView reuses rows through the
 * MessageViewHolder kept in each view's tag. It styles the row by sender, picks the content views
 * by message type code, and sets the time. Action buttons, picture taps and voice playback are
 * handed to listener objects that receive this adapter, and voice rows read voiceTasks to restore
 * an ongoing playback position.
 */
package com.ralrolor.hotline.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.demach.konotor.asynctask.image.ImageCache;
import com.demach.konotor.asynctask.image.ImageLoader;
import com.demach.konotor.model.Message;
import com.ralrolor.hotline.R;
import com.ralrolor.hotline.activity.ArticleDetailActivity;
import com.ralrolor.hotline.util.TimeFormats;
import com.ralrolor.hotline.util.Logger;
import com.ralrolor.hotline.util.ThemeUtils;
import com.ralrolor.hotline.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MessageListAdapter extends BaseAdapter {

  public static final String TAG = MessageListAdapter.class.getName();
  final Context context;
  private Activity activity;
  private final LayoutInflater inflater;
  private Map<String, String> aliasCache = new HashMap<String, String>();
  /**
   * Held by reference, not copied, so changes the caller makes to the list show up on the next
   * getCount or getView.
   */
  private final List<Message> messages;
  private int avatarResId;
  private final boolean agentAvatarEnabled;
  private Drawable appIcon;
  private Drawable pendingIcon = null;
  private Drawable sentIcon = null;
  private final String userTextColor;
  private final String agentTextColor;
  private final String userTimeColor;
  private final String agentTimeColor;
  private final int leftBubbleResId;
  private final int rightBubbleResId;
  private final int sidePadding;
  private final String agentName;
  private final String deeplinkLabel;
  private final String articleLabel;
  /**
   * Playback tasks keyed by message alias. getView only reads this map, to find the task for the
   * alias that is currently playing and restore its position.
   */
  final HashMap<String, com.ralrolor.hotline.tasks.VoicePlaybackTask> voiceTasks = new HashMap<String, com.ralrolor.hotline.tasks.VoicePlaybackTask>();

  /**
   * One loader for all picture rows, built on the application context in the constructor.
   */
  ImageLoader imageLoader;

  private final com.ralrolor.hotline.common.HotlineSettings settings;

  public MessageListAdapter(Context context,
           List<Message> messages,
           Activity activity) {
    this.context = context;
    this.messages = messages;
    inflater = LayoutInflater.from(context);
    settings = com.ralrolor.hotline.common.HotlineSettings.getInstance(context.getApplicationContext());
    agentAvatarEnabled = settings.isAgentAvatarEnabled();
    this.activity = activity;


    Context appContext = context.getApplicationContext();

    // The cache named "k_cache" gets 0.1 as its memory fraction. The loader is then attached to
    // it, with the placeholder drawable set as its loading image.
    ImageCache imageCache = new ImageCache(appContext, "k_cache");
    imageCache.setMemoryCacheFraction(appContext, 0.1f);

    imageLoader = new ImageLoader(appContext, 300);
    imageLoader.setImageCache(imageCache);
    imageLoader.setLoadingImage(R.drawable.hotline_ic_image_loading_placeholder);

    // A themed avatar resource is preferred. Without one, the app icon is used. If that lookup
    // fails, the error is only logged, appIcon stays null and agent rows get no avatar image.
    if (agentAvatarEnabled) {
      // A positive id means the theme supplies an avatar. Zero or less falls through to loading
      // the app icon.
      avatarResId = ThemeUtils.resolveAttribute(context, R.attr.hotlineAvatarIcon, false);
      if (avatarResId <= 0) {
        try {
          appIcon = context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException ne) {
          com.demach.konotor.common.ErrorLogger.log(ne);
        }
      }
    }

    // The four colors are resolved once here, so getView can apply them per row without theme
    // lookups.
    userTextColor = com.ralrolor.hotline.common.ViewUtils.resolveColorString(context, R.attr.hotlineUserMessageTextAppearance);
    agentTextColor = com.ralrolor.hotline.common.ViewUtils.resolveColorString(context, R.attr.hotlineAgentMessageTextAppearance);
    userTimeColor = com.ralrolor.hotline.common.ViewUtils.resolveColorString(context, R.attr.hotlineUserMessageTimeTextAppearance);
    agentTimeColor = com.ralrolor.hotline.common.ViewUtils.resolveColorString(context, R.attr.hotlineAgentMessageTimeTextAppearance);

    leftBubbleResId = ThemeUtils.resolveResourceId(context, R.attr.hotlineChatBubbleLeft);
    rightBubbleResId = ThemeUtils.resolveResourceId(context, R.attr.hotlineChatBubbleRight);
    // One eighth of the screen width; on a 1080 px wide screen that is 135 px. User rows pass it
    // as the first padding value and agent rows as the second, so the two kinds of row are inset
    // from opposite sides.
    sidePadding = com.ralrolor.hotline.util.ScreenUtils.getScreenWidth(context) / 8;

    Resources res = context.getResources();
    sentIcon = res.getDrawable(R.drawable.hotline_ic_message_status_sent);
    pendingIcon = res.getDrawable(R.drawable.hotline_ic_message_status_pending);

    // Labels are read once here and reused for every row.
    agentName = getAgentName(this.context);
    deeplinkLabel = res.getString(R.string.hotline_label_deeplink);
    articleLabel = res.getString(R.string.hotline_label_deeplink_article);
  }

  /**
   * Opens whatever an action button points to. A positive article id takes precedence and opens
   * ArticleDetailActivity, passing the id as "article_id". Otherwise the action URL is opened with
   * ACTION_VIEW, and the marketing and conversation ids go along as extras. Any exception, such as
   * no app being able to handle the URI, is logged rather than thrown, so a tap cannot take down
   * the list.
   */
  static void openMessageAction(Context context, Message message) {
    try {
      // If an article id is present, open the article screen
      long articleId = message.getArticleId();
      if (articleId > 0) {
        Intent articleIntent = new Intent(context, ArticleDetailActivity.class);
        articleIntent.putExtra("article_id", articleId);
        context.startActivity(articleIntent);
      } else {
        final Uri marketingUri = Uri.parse(message.getMessageActionUrl());
        if (marketingUri != null) {
          Intent marketingIntent = new Intent(Intent.ACTION_VIEW);
          marketingIntent.setData(marketingUri);
          marketingIntent.putExtra("konotor_marketing_id", message.getMarketingId());
          marketingIntent.putExtra("kon_conv_id", message.getHostConversationId());
          context.startActivity(marketingIntent);
        }
      }
    } catch (Exception e) {
      com.demach.konotor.common.ErrorLogger.log(e);
    }
  }

  /**
   * Runs the standard Linkify pass first, then a second pass when the settings give both a
   * non-blank pattern and a non-blank scheme. That pass links text matching the pattern, with the
   * scheme prefixed to the matched text. If either setting is blank, the custom pass is skipped.
   * The pattern is compiled again on each call, and the movement method makes the links tappable.
   */
  private void addLinks(TextView msgTextView) {
    Linkify.addLinks(msgTextView, Linkify.ALL);
    msgTextView.setMovementMethod(LinkMovementMethod.getInstance());

    String regex = settings.getLinkPattern();
    String replace = settings.getLinkScheme();
    if(!StringUtils.isBlank(regex) && !StringUtils.isBlank(replace)){
      Pattern pattern = Pattern.compile(regex);
      Linkify.addLinks(msgTextView, pattern, replace);
    }
  }

  private static String getAgentName(Context context) {
    String ret = context.getString(R.string.hotline_label_agent_name);
    // An empty resource string falls back to "Support", so agent rows never show a blank name.
    return TextUtils.isEmpty(ret) ? "Support" : ret;
  }

  /**
   * Upload state 1 maps to the sent icon and 0 to the pending icon. Any other value returns null,
   * which clears the status image on the row.
   */
  private Drawable getUploadStateIcon(int status) {
    if (status == 1) {
      return sentIcon;
    } else if (status == 0) {
      return pendingIcon;
    }

    return null;
  }

  /**
   * An article message always shows articleLabel. Otherwise the message's own action label is
   * used, or deeplinkLabel when that label is blank; a deeplink with no label therefore reads as
   * deeplinkLabel. A new listener is attached on each bind, so a recycled button acts on the
   * current message.
   */
  public void bindActionButton(Context context, MessageViewHolder viewHolder, Message message) {

    // set visibility and label for action button
    viewHolder.getActionButton().setVisibility(View.VISIBLE);

    String label = null;

    if (message.getArticleId() > 0) {
      label = articleLabel;
    } else {
      label = message.getMessageActionLabel();
      if (StringUtils.isBlank(label)) {
        label = deeplinkLabel;
      }
    }
    viewHolder.getActionButton().setText(label);

    // set action on button
    viewHolder.getActionButton().setOnClickListener(new MessageActionClickListener(this, context, message));
  }

  /**
   * Posts the load to the UI thread. runOnUiThread runs it at once when the caller is already on
   * that thread, as getView is.
   */
  public void loadPicture(String url, ImageView imageDisplay) {
    activity.runOnUiThread(new LoadPictureRunnable(this, imageDisplay, url));
  }

  @Override
  public int getCount() {
    // A null or empty list counts as zero rows.
    return (messages != null) && (messages.size() > 0) ? messages.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return getMessage(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so an item's id changes when earlier messages are inserted.
    return position;
  }

  @Override
  public View getView(int position, View convertView, final ViewGroup parent) {
    View view = convertView;
    MessageViewHolder viewHolder = null;

    try {

      Message message = getMessage(position);
      String alias = message.getAlias();
      int messageType = message.getMessageType();
      long timestamp = message.getCreatedMillis();
      boolean isRead = message.isRead();
      boolean isAliasCached = aliasCache.containsKey(alias);

      // A recycled view already carries its holder in the tag. A new view is inflated and tagged
      // here so later binds can reuse it.
      if (convertView != null) {
        view = convertView;

        viewHolder = (MessageViewHolder) view.getTag();
      } else {
        view = inflater.inflate(R.layout.hotline_listitem_message,
          parent, false);
        viewHolder = new MessageViewHolder(view);
        view.setTag(viewHolder);
      }

      boolean isAgentMessage = message.isAgentMessage();

      // User rows sit on the right with the right bubble and an upload status icon, and hide the
      // avatar and agent name. The agent branch sets the opposite, so a recycled row from the
      // other sender is fully restyled.
      if (!isAgentMessage) {

        viewHolder.getBubble().setBackgroundResource(rightBubbleResId);
        viewHolder.getRow().setGravity(Gravity.RIGHT);
        viewHolder.getAvatar().setVisibility(View.GONE);
        viewHolder.getAgentNameView().setVisibility(View.GONE);
        viewHolder.getUploadStateView().setVisibility(View.VISIBLE);
        viewHolder.getUploadStateView().setImageDrawable(getUploadStateIcon(message.getUploadState()));
        com.ralrolor.hotline.common.ViewUtils.setHorizontalPadding(viewHolder.getRow(), sidePadding, 0);
        com.ralrolor.hotline.common.ViewUtils.setTextAppearance(context, viewHolder.getTextView(), R.attr.hotlineUserMessageTextAppearance);
        com.ralrolor.hotline.common.ViewUtils.setTextAppearance(context, viewHolder.getTimeView(), R.attr.hotlineUserMessageTimeTextAppearance);

        com.ralrolor.hotline.common.ViewUtils.setTextColor(context, viewHolder.getTextView(), userTextColor);
        com.ralrolor.hotline.common.ViewUtils.setTextColor(context, viewHolder.getTimeView(), userTimeColor);
      } else {
        viewHolder.getBubble().setBackgroundResource(leftBubbleResId);
        viewHolder.getRow().setGravity(Gravity.LEFT);
        viewHolder.getAgentNameView().setVisibility(View.VISIBLE);
        viewHolder.getUploadStateView().setVisibility(View.GONE);
        viewHolder.getAgentNameView().setText(agentName);
        com.ralrolor.hotline.common.ViewUtils.setHorizontalPadding(viewHolder.getRow(), 0, sidePadding);

        com.ralrolor.hotline.common.ViewUtils.setTextAppearance(context, viewHolder.getTextView(), R.attr.hotlineAgentMessageTextAppearance);
        com.ralrolor.hotline.common.ViewUtils.setTextAppearance(context, viewHolder.getTimeView(), R.attr.hotlineAgentMessageTimeTextAppearance);

        com.ralrolor.hotline.common.ViewUtils.setTextColor(context, viewHolder.getTextView(), agentTextColor);
        com.ralrolor.hotline.common.ViewUtils.setTextColor(context, viewHolder.getTimeView(), agentTimeColor);

        // The avatar follows the constructor's choice: the themed resource when one resolved,
        // otherwise the app icon if it loaded.
        if (agentAvatarEnabled) {
          viewHolder.getAvatar().setVisibility(View.VISIBLE);
          if (avatarResId > 0) {
            viewHolder.getAvatar().setImageResource(avatarResId);
          } else if (appIcon != null) {
            viewHolder.getAvatar().setImageDrawable(appIcon);
          }
        } else {
          viewHolder.getAvatar().setVisibility(View.GONE);
        }
      }

      // Type codes: 1 is text, 2 voice, 3 or 5 picture, and 4 HTML. Any other code goes to the
      // fallback branch at the end.
      final boolean isTypeText = (messageType == 1);
      final boolean isTypeVoice = (messageType == 2);
      final boolean isTypePicture = (messageType == 3 || messageType == 5);
      final boolean isTypeHtml = (messageType == 4);

      boolean hasPictureMessage = false;
      if(null != message.getBinaryUrl()) {

        // Not used in the logic below
        hasPictureMessage = true;
      }

      final boolean hasActionContent = (null != message.getMessageActionUrl());
      final boolean hasSupportArticle = message.getArticleId() > 0;


      // The button shows when the message has an action URL or a positive article id, and is
      // hidden otherwise so a recycled row does not keep a stale button.
      if (hasActionContent || hasSupportArticle) {
        viewHolder.getActionButton().setVisibility(View.VISIBLE);
        bindActionButton(context, viewHolder, message);
      } else if (viewHolder.getActionButton() != null) {
        viewHolder.getActionButton().setVisibility(View.GONE);
      }

      // Reset the default visibility of the views
      viewHolder.getTimeView().setVisibility(View.VISIBLE);

      viewHolder.getTextView().setVisibility(View.VISIBLE);
      // Picture and voice views start hidden for every row. Each type branch below switches on
      // only the views it needs.
      viewHolder.getPictureView().setVisibility(View.GONE);
      viewHolder.getVoicePlayButton().setVisibility(View.GONE);
      viewHolder.getVoiceSeekBar().setVisibility(View.GONE);
      viewHolder.getVoiceDurationView().setVisibility(View.GONE);

      String msgTxt = message.getText();
      Logger.i(TAG, "Setting message for item " + position + " from DB >>> " + msgTxt);

      if (isTypeText) {
        Logger.i(TAG, "Text Message Found @ " + position);
        viewHolder.getTextView().setText(msgTxt);
        addLinks(viewHolder.getTextView());
      } else if (isTypeHtml) {
        Logger.i(TAG, "HTML Message Found @ " + position);
        // HTML messages skip addLinks, so only anchors in the markup become links. The movement
        // method makes those anchors tappable.
        Spanned spanned = Html.fromHtml(msgTxt);
        viewHolder.getTextView().setText(spanned);
        viewHolder.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
      } else if (isTypeVoice) {
        Logger.i(TAG, "Voice Message Found @ " + position);
        viewHolder.getVoiceSeekBar().setVisibility(View.VISIBLE);
        viewHolder.getVoicePlayButton().setVisibility(View.VISIBLE);
        viewHolder.getVoiceDurationView().setVisibility(View.VISIBLE);
        viewHolder.getTextView().setVisibility(View.GONE);
        String duration = TimeFormats.formatDuration(message.getDurationInSecs());
        viewHolder.getVoiceDurationView().setText(duration);
        // The seek bar gets the activity on every bind, since a recycled bar may have belonged to
        // another row.
        viewHolder.getVoiceSeekBar().activity = activity;
        // Playback position is restored only for the alias matching VoicePlaybackState.playingAlias
        // when a task is stored for it. All other voice rows are reset.
        if (alias.equals(com.demach.konotor.common.VoicePlaybackState.playingAlias) && voiceTasks.get(alias) != null) {
          viewHolder.getVoiceSeekBar().setThumbOffset(1);
          viewHolder.getVoiceSeekBar().restorePosition(viewHolder.getVoicePlayButton(), voiceTasks.get(alias).getPosition());
        } else {
          viewHolder.getVoiceSeekBar().reset();
          viewHolder.getVoiceSeekBar().setThumbOffset(9999);
        }
        // A fresh listener per bind ties the play button to this row's message and seek bar.
        VoicePlayClickListener ven = new VoicePlayClickListener(this, context, message, viewHolder.getVoiceSeekBar());
        viewHolder.getVoicePlayButton().setOnClickListener(ven);
      } else if (isTypePicture) {
        Logger.i(TAG, "Picture Message Found @ " + position);
        viewHolder.getPictureView().setVisibility(View.VISIBLE);
        // The caption is shown and linkified only when the text is not blank, so a bare picture
        // has no empty text bubble.
        if (StringUtils.isBlank(msgTxt)) {
          viewHolder.getTextView().setVisibility(View.GONE);
        } else {
          viewHolder.getTextView().setVisibility(View.VISIBLE);
          viewHolder.getTextView().setText(msgTxt);
          addLinks(viewHolder.getTextView());
          Logger.i(TAG, "Setting message for item " + position + " from DB " + msgTxt);
        }

        String thumbnailUrl = message.getPicThumbUrl();
        // Spaces are encoded before loading. A null URL is left as is and falls back to the full
        // image below.
        if (thumbnailUrl != null) {
          thumbnailUrl = thumbnailUrl.replace(" ", "%20");
        }

        int thumbHeight = message.getPicHeight();
        int thumbWidth = message.getPicWidth();

        String fullImageUrl = message.getPicUrl();
        fullImageUrl = fullImageUrl.replace(" ", "%20");

        int picHeight = message.getPicHeight();
        int picWidth = message.getPicWidth();

        // The thumbnail is preferred, then the full image. For example, a message with 640x480
        // dimensions and a thumbnail URL loads the thumbnail. If the dimensions are 0, neither
        // branch matches, so the picture view is hidden and the text is shown in its place.
        if (thumbHeight != 0 && thumbWidth != 0 && !StringUtils.isBlank(thumbnailUrl)) {
          loadPicture(thumbnailUrl, viewHolder.getPictureView());
          Logger.i(TAG, "pic thumb showing");
        } else if (picHeight != 0 && picWidth != 0 && !StringUtils.isBlank(fullImageUrl)) {
          loadPicture(fullImageUrl, viewHolder.getPictureView());
          Logger.i(TAG, "pic showing");
        } else {
          viewHolder.getPictureView().setVisibility(View.GONE);
          viewHolder.getTextView().setVisibility(View.VISIBLE);
          viewHolder.getTextView().setText(msgTxt);
          Logger.i(TAG, "no pic or pic thumb");
        }
        // Both URLs are passed on, including the encoded thumbnail URL, which may be null.
        PictureClickListener ien = new PictureClickListener(this, fullImageUrl, thumbnailUrl);
        viewHolder.getPictureView().setOnClickListener(ien);
      } else {
        // Unknown message type
        Logger.i(TAG, "Unknown Type Message Found @ " + position);
        // An empty text for an unknown type is replaced by an upgrade notice, so the row never
        // shows an empty bubble.
        msgTxt = TextUtils.isEmpty(msgTxt) ? "Message cannot be displayed. Please upgrade your app to view this message" : msgTxt;
        viewHolder.getTextView().setText(msgTxt);
        addLinks(viewHolder.getTextView());
        Logger.i(TAG, "Setting message for item " + position + " from DB " + msgTxt);
      }

      // Timestamps of 100 or less are treated as missing, and the time view is hidden.
      if (timestamp > 100) {
        String time = TimeFormats.formatTime(timestamp);
        viewHolder.getTimeView().setText(time);
        viewHolder.getTimeView().setVisibility(View.VISIBLE);
      } else {
        viewHolder.getTimeView().setVisibility(View.GONE);
      }
    } catch (Exception e) {
      // A failure while binding is logged, and the view is returned as far as it was bound, so one
      // bad message does not stop the list from drawing.
      com.demach.konotor.common.ErrorLogger.log(e);
    }
    return view;
  }

  /**
   * Returns null for a null or empty list. Otherwise it calls List.get, which throws for a
   * position outside the list.
   */
  public Message getMessage(int position) {
    Message message = null;
    if ((messages != null) && (messages.size() > 0)) {
      message = messages.get(position);
    }
    return message;
  }
}
