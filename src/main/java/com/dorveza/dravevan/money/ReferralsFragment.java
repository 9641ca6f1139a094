/*
 * Shows the signed-in user's referral message and code with a grid of apps to share them through,
 * or a sign-in prompt when no session exists. On creation it subscribes to the referral status
 * stream from ReferralInfoManager: a failure is retried once silently and then shows the error
 * layout, while a success fills the texts, builds the share grid on a background thread and starts
 * preparing two share images, one with the referral code painted on it. Each image is taken from a
 * hashed-name file in the private "referrals" directory or downloaded and saved there, and its
 * progress flows through a per-type BehaviorSubject into imageStatuses. Tapping an app builds an
 * ACTION_SEND intent for its package; if the image is still loading a wait dialog shows and the
 * intent is launched once the image status arrives, falling back to plain text on failure.
 */
package com.dorveza.dravevan.money;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatDrawableManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.BitmapDownloader;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.FileUtils;
import com.dorveza.dravevan.helpers.PermissionsHelper;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Supplies its action bar setup to the host through loadConfig, filled once by setupActionBar.
 */
public class ReferralsFragment extends ActionBarFragment implements ActionBarProvider{

    /**
     * These view fields are assigned by ReferralsFragment$$ViewInjector, so they stay
     * package-private and must keep the names and types it uses.
     */
    TextView mInviteFriendsTextView;

    TextView mReferralCodeTextView;

    GridView mShareReferralGridView;

    RelativeLayout mSignInLayout;

    Button mSignInButton;

    ScrollView mShareReferralScrollView;

    LinearLayout mMainProgressLayout;

    ErrorRelativeLayout mErrorRelativeLayout;

    protected Button mRetryButton;

    RelativeLayout mSeeMoreLayout;

    RelativeLayout mShareGridProgressLayout;

    RelativeLayout mShareGridLayout;

    Intent shareIntent = new Intent();
    Dialog dialog ;
    List<ResolveInfo> resolveInfos;
    /**
     * Full sorted option list, including the appended "Google" invite entry; written on an io
     * thread and read on the main thread only after that work signals completion.
     */
    List<ShareOptionInfo> shareOptions;
    /**
     * Grid adapter data: the first six entries of shareOptions, extended with the rest when
     * see-more is tapped, so every grid position indexes the same item in shareOptions.
     */
    List<ShareOptionInfo> visibleShareOptions = new ArrayList<>();

    /**
     * Per image type: the last status reported, whether a tapped share is waiting on that image,
     * and the file holding it. imageRequested stays empty until the first tap or dialog cancel, so
     * its readers check containsKey or fill it first.
     */
    HashMap<ShareOptionInfo.ImageType, ShareImageStatus> imageStatuses = new HashMap<>();
    HashMap<ShareOptionInfo.ImageType, Boolean> imageRequested = new HashMap<>();
    HashMap<ShareOptionInfo.ImageType, File> imageFiles = new HashMap<>();
    /**
     * Each subject replays its latest status to new subscribers; observeReferralData creates them
     * and loadShareImage feeds them.
     */
    HashMap<ShareOptionInfo.ImageType, BehaviorSubject<ShareImageStatus>> imageStatusSubjects = new HashMap<>();
    ShareReferralAdapter shareAdapter;
    LoginFragment loginFragment;
    LoginFragment.OnSignInListener signInListener;
    Subscription storagePermissionSubscription;
    /**
     * Referral status filtered to SUCCESS with the UI-filling side effect attached; it is never
     * subscribed on its own, only through the image chains built in loadShareImage.
     */
    Observable<ApiClient.Status> statusObservable;

    ActionBarConfig actionBarConfig = new ActionBarConfig();

    static {
        // Runs once when the class loads and lets AppCompat load vector drawables from resources
        // process-wide.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * INCOMPLETE is each subject's starting value until a cached file, a finished download or a
     * failure replaces it.
     */
    private enum ShareImageStatus {
        INCOMPLETE, FAILED, SUCCESS
    }

    /**
     * True until the first success or first handled failure; the first failure while it is true
     * triggers one silent refetch instead of the error layout.
     */
    boolean initialLoad = true;

    /**
     * Binds views, then branches on the session: signed in, it requests storage permission on API
     * 16 and up and starts the referral observers; signed out, it shows the sign-in layout and
     * wires its button. The wait dialog is built after observeReferralData, which works because
     * the replayed INCOMPLETE statuses find no request flags and never touch the dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the view comes back unattached for the fragment manager to
        // add.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_referrals, null);
        ButterKnife.inject(this, view);

        setupActionBar();

        if (SessionManager.getInstance().isLoggedIn()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                requestStoragePermission();
            }

            observeReferralData();
        } else {
            mSignInLayout.setVisibility(View.VISIBLE);
            onWishSubmitted();
        }

        dialog = new CustomDialogBox(activity);
        dialog.setContentView(R.layout.dialog_box);
        // Cancelling the wait dialog clears both request flags, so an image status that arrives
        // later only updates imageStatuses and does not launch the share.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                imageRequested.put(ShareOptionInfo.ImageType.OVERLAY, false);
                imageRequested.put(ShareOptionInfo.ImageType.SIMPLE, false);
            }
        });

        // Each AnalyticsData names a single tool, so the page-open event is built once per tool.
        AnalyticsHelper.AnalyticsData mixpanelAnalyticsData = new AnalyticsHelper.AnalyticsData("Free Meals Page Opened",
                AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeAnalyticsData = new AnalyticsHelper.AnalyticsData("Loaded Free Meals Page",
                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.trackEvent(activity, mixpanelAnalyticsData);
        AnalyticsHelper.trackEvent(activity, kaleidoscopeAnalyticsData);

        //MoEngage
        AnalyticsHelper.AnalyticsData moEngageAnalyticsData = new AnalyticsHelper.AnalyticsData("Loaded Free Meals Page",
                AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.trackEvent(activity, moEngageAnalyticsData);





        // Highlights the drawer entry titled title_section8 so the drawer matches this screen.
        activity.navigationDrawerFragment.selectItem(activity.navigationDrawerFragment.getPositionOfTitle(R.string.title_section8));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tells the host activity this fragment is in front; onPause sends the matching notice.
        activity.onFragmentResumed();
    }

    /**
     * Wires the sign-in prompt: a click logs the click events, opens LoginFragment sliding from
     * the bottom and hands it a listener that pops the back stack once sign-in finishes.
     */
    private void onWishSubmitted() {
        signInListener = new LoginFragment.OnSignInListener() {
            @Override
            public void onSignIn() {
                activity.getSupportFragmentManager().popBackStack();
            }
        };

        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsHelper.AnalyticsData mixpanelAnalyticsData1 = new AnalyticsHelper.AnalyticsData("Sign In Clicked on My Wallet Page",
                        AnalyticsHelper.AnalyticsTool.MIXPANEL);

                // Property map shared by the two tools that take properties; source tags where the
                // sign-in began.
                HashMap<String, Object> data = new HashMap<>();
                data.put("source", "free_meals");

                AnalyticsHelper.AnalyticsData kAnalyticsData = new AnalyticsHelper.AnalyticsData("Clicked Sign In",
                        data,
                        AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

                AnalyticsHelper.trackEvent(activity, mixpanelAnalyticsData1);
                AnalyticsHelper.trackEvent(activity, kAnalyticsData);

                //MoEngage
                AnalyticsHelper.AnalyticsData moEngageAnalyticsData = new AnalyticsHelper.AnalyticsData("Clicked Sign In",
                        data,
                        AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.trackEvent(activity, moEngageAnalyticsData);

                loginFragment = new LoginFragment();
                loginFragment.setSignInListener(signInListener);
                activity.addFragment(loginFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);


                AnalyticsHelper.AnalyticsData mixpanelAnalyticsData = new AnalyticsHelper.AnalyticsData("Sign In Clicked on Free Meals Page",
                        AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData kalAnalyticsData = new AnalyticsHelper.AnalyticsData("Clicked Sign In On Free Meals Page",
                        AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.trackEvent(activity, mixpanelAnalyticsData);
                AnalyticsHelper.trackEvent(activity, kalAnalyticsData);

                //MoEngage
                AnalyticsHelper.AnalyticsData moengageAnalyticsData = new AnalyticsHelper.AnalyticsData("Clicked Sign In On Free Meals Page",
                        AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.trackEvent(activity, moengageAnalyticsData);

            }
        });
    }

    /**
     * Called on each successful referral status: reveals the share content, lists every activity
     * accepting ACTION_SEND of any type on the io scheduler, adds the "Google" invite entry with
     * an empty package name, sorts the list with ReferralSharePreferenceManager and fills the grid
     * on the main thread, then sets the see-more and grid click handlers.
     */
    private void onLimitReached() {
        mMainProgressLayout.setVisibility(View.GONE);
        mErrorRelativeLayout.setVisibility(View.GONE);
        mShareReferralScrollView.setVisibility(View.VISIBLE);

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("*/*");

        Observable<Void> sharingOptionsSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                PackageManager packageManager = activity.getPackageManager();
                // MATCH_DEFAULT_ONLY keeps only activities that an implicit intent like the later
                // share can start.
                resolveInfos = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                List<ShareOptionInfo> tempShareOptionsList = new ArrayList<>();
                ShareOptionInfo shareOptionInfo;
                for(ResolveInfo resolveInfo : resolveInfos) {
                    shareOptionInfo = new ShareOptionInfo(resolveInfo.activityInfo.loadLabel(packageManager).toString(),
                            resolveInfo.activityInfo.loadIcon(packageManager), resolveInfo.activityInfo.packageName);
                    tempShareOptionsList.add(shareOptionInfo);
                }

                Drawable drawable = AppCompatDrawableManager.get().getDrawable(activity, R.drawable.ic_mail_outline_white_24dp);
                shareOptionInfo = new ShareOptionInfo("Google", drawable, "");
                tempShareOptionsList.add(shareOptionInfo);

                shareOptions = ReferralSharePreferenceManager.sortShareOptions(tempShareOptionsList);

                // Only signals completion; the result travels through the shareOptions field,
                // which is why the main-thread step reads that field.
                subscriber.onNext(null);
            }
        });

        sharingOptionsSubscription.subscribeOn(Schedulers.io())
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new Action1<Void>() {
                                      @Override
                                      public void call(Void aVoid) {
                                          mShareGridProgressLayout.setVisibility(View.GONE);
                                          mShareGridLayout.setVisibility(View.VISIBLE);
                                          visibleShareOptions = new ArrayList<ShareOptionInfo>();
                                          // The grid starts with at most six options. With nine,
                                          // positions 0 to 5 are shown and see-more stays visible;
                                          // with six or fewer, all are shown and see-more is
                                          // hidden.
                                          if(shareOptions.size() > 6) {
                                              visibleShareOptions.addAll(shareOptions.subList(0, 6));
                                          } else {
                                              visibleShareOptions.addAll(shareOptions);
                                          }
                                          shareAdapter = new ShareReferralAdapter(activity, R.layout.item_share_grid_main, visibleShareOptions);
                                          mShareReferralGridView.setAdapter(shareAdapter);

                                          if(shareOptions.size() <= 6) {
                                              mSeeMoreLayout.setVisibility(View.GONE);
                                          }
                                      }
                                  });
        mSeeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends positions 6 onward, for example 6 to 8 of nine, then hides the button so
                // the tail cannot be appended twice.
                visibleShareOptions.addAll(shareOptions.subList(6, shareOptions.size()));
                shareAdapter.notifyDataSetChanged();
                mSeeMoreLayout.setVisibility(View.GONE);
            }
        });

        mShareReferralGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reading shareOptions by position matches visibleShareOptions, which holds its
                // prefix in the same order.
                ShareOptionInfo shareOptionInfo = shareOptions.get(position);
                if(!shareOptionInfo.getName().equals("Google")) {
                    // Must run before the check below: it writes both imageRequested keys, and the
                    // Boolean unboxing there needs them present.
                    prepareShareIntent(shareOptionInfo);

                    // A true flag means this option's image is not ready yet. If its last status
                    // is FAILED the share goes out as plain text at once; otherwise it is still
                    // INCOMPLETE, so the dialog waits and the subject listener in
                    // observeReferralData launches the share when the image settles.
                    if (imageRequested.get(ShareOptionInfo.ImageType.OVERLAY) || imageRequested.get(ShareOptionInfo.ImageType.SIMPLE)) {
                        if (ShareImageStatus.FAILED.equals(imageStatuses.get(shareOptionInfo.getImageType()))) {
                            resetShareType();
                            findViews();
                        } else {
                            dialog.show();
                        }
                    } else {
                        findViews();
                    }
                } else {
                    // The "Google" entry skips the share intent and opens an app invitation
                    // carrying the email HTML, the invite subject and the option's text.
                    ReferralInfoManager referralInfoManager = ReferralInfoManager.getInstance();
                    Intent inviteIntent = new AppInviteInvitation.IntentBuilder(
                            "")
                            .setEmailHtmlContent(referralInfoManager.getEmailHtml())
                            .setEmailSubject(referralInfoManager.getAppInviteSubject())
                            .setMessage(shareOptionInfo.getText())
                            .build();
                    startActivityForResult(inviteIntent, 0);
                }

                HashMap<String, Object> data = new HashMap<>();
                // Logs the app under its id from shareIds, which is keyed by display name.
                data.put("App Name", ReferralSharePreferenceManager.shareIds.get(shareOptionInfo.getName()));

                AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Referral Share Option Used",
                        data,
                        AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData analyticsData2 = new AnalyticsHelper.AnalyticsData("Shared Referral Code",
                        data,
                        AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);


                AnalyticsHelper.trackEvent(activity, analyticsData1);
                AnalyticsHelper.trackEvent(activity, analyticsData2);


                AnalyticsHelper.AnalyticsData analyticsData3 = new AnalyticsHelper.AnalyticsData("Shared Referral Code",
                        data,
                        AnalyticsHelper.AnalyticsTool.MOENGAGE);

                AnalyticsHelper.trackEvent(activity, analyticsData3);


            }
        });
    }

    /**
     * Launches shareIntent. Clearing both flags first stops a later image status from launching
     * the same share again; if no activity handles the intent the exception is only printed.
     */
    private void findViews() {
        try {
            imageRequested.put(ShareOptionInfo.ImageType.OVERLAY, false);
            imageRequested.put(ShareOptionInfo.ImageType.SIMPLE, false);
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns the pending intent into a text-only share after an image failure by dropping any
     * attached stream.
     */
    private void resetShareType() {
        shareIntent.setType("text/plain");
        if (shareIntent.hasExtra(Intent.EXTRA_STREAM))
            shareIntent.removeExtra(Intent.EXTRA_STREAM);
    }

    private void prepareShareIntent(ShareOptionInfo shareOptionInfo) {
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        if(shareOptionInfo.getName().equals("Facebook") || shareOptionInfo.getName().equals("Messenger")) {
            shareIntent.setType("text/plain");
        } else if(shareOptionInfo.getImageType() == null)
            shareIntent.setType("text/plain");
        else
            shareIntent.setType("*/*");

        if(shareOptionInfo.getName().equals("Copy Code")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, ReferralInfoManager.getInstance().getReferralCode());
        }
        else if(shareOptionInfo.getText() != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareOptionInfo.getText());
        }

        if(ReferralInfoManager.getInstance().getEmailSubject() != null && shareOptionInfo.getName().equals("Gmail")) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, ReferralInfoManager.getInstance().getEmailSubject());
        }

        // Resets both flags, then raises only this option's flag when its image is not yet
        // SUCCESS; a ready image is attached at once from imageFiles.
        imageRequested.put(ShareOptionInfo.ImageType.SIMPLE, false);
        imageRequested.put(ShareOptionInfo.ImageType.OVERLAY, false);

        if(shareOptionInfo.getImageType() != null){
            if(ShareImageStatus.SUCCESS.equals(imageStatuses.get(shareOptionInfo.getImageType()))) {
                File imageFile = imageFiles.get(shareOptionInfo.getImageType());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            } else {
                imageRequested.put(shareOptionInfo.getImageType(), true);
            }
        }
        // Limits the intent to the chosen app's package.
        shareIntent.setPackage(shareOptionInfo.getPackageName());
    }

    /**
     * Sets up three listeners on ReferralInfoManager's status stream: retry clicks refetch and
     * show the progress layout, failures retry once silently then show the error layout, and
     * successes, through statusObservable, fill the texts and build the share grid. It then
     * creates both image-status subjects, mirrors each emitted status into imageStatuses and
     * starts loading both images.
     */
    private void observeReferralData() {
        ViewObservable.clicks(mRetryButton)
                .subscribe(new Action1<OnClickEvent>() {
                    @Override
                    public void call(OnClickEvent onClickEvent) {
                        ReferralInfoManager.getInstance().fetchReferralInfo();
                        mMainProgressLayout.setVisibility(View.VISIBLE);
                        mErrorRelativeLayout.setVisibility(View.GONE);
                        mShareReferralScrollView.setVisibility(View.GONE) ;
                    }
                });

        AppObservable.bindFragment(this, ReferralInfoManager.getInstance().getStatus())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<ApiClient.Status, Boolean>() {
                    @Override
                    public Boolean call(ApiClient.Status status) {
                        return ApiClient.Status.FAILURE.equals(status);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiClient.Status>() {
                    @Override
                    public void call(ApiClient.Status status) {
                        // The first FAILURE while initialLoad is true refetches quietly; any later
                        // one swaps the progress and content layouts for the error layout.
                        if(initialLoad) {
                            ReferralInfoManager.getInstance().fetchReferralInfo();
                            initialLoad = false;
                        } else {
                            mErrorRelativeLayout.setVisibility(View.VISIBLE);
                            mMainProgressLayout.setVisibility(View.GONE);
                            mShareReferralScrollView.setVisibility(View.GONE);
                        }
                    }
                });

        statusObservable = AppObservable.bindFragment(this, ReferralInfoManager.getInstance().getStatus()
                        .subscribeOn(Schedulers.io())
                        .filter(new Func1<ApiClient.Status, Boolean>() {
                            @Override
                            public Boolean call(ApiClient.Status status) {
                                return ApiClient.Status.SUCCESS.equals(status);
                            }
                        }))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ApiClient.Status>() {
                    @Override
                    public void call(ApiClient.Status status) {
                        // Marks loading done so a later failure shows the error layout instead of
                        // refetching.
                        initialLoad = false;
                        mInviteFriendsTextView.setText(ReferralInfoManager.getInstance().getMessage());
                        mReferralCodeTextView.setText(ReferralInfoManager.getInstance().getReferralCode());
                        onLimitReached();
                    }
                });

        // Both subjects start at INCOMPLETE, and because a BehaviorSubject replays its latest
        // value, the listeners below receive INCOMPLETE as soon as they subscribe, seeding
        // imageStatuses.
        BehaviorSubject<ShareImageStatus> stillSubject = BehaviorSubject.create();
        BehaviorSubject<ShareImageStatus> movingSubject = BehaviorSubject.create();

        stillSubject.onNext(ShareImageStatus.INCOMPLETE);
        movingSubject.onNext(ShareImageStatus.INCOMPLETE);

        imageStatusSubjects.put(ShareOptionInfo.ImageType.OVERLAY, stillSubject);
        imageStatusSubjects.put(ShareOptionInfo.ImageType.SIMPLE, movingSubject);

        for (final ShareOptionInfo.ImageType imageType: imageStatusSubjects.keySet()) {
            imageStatusSubjects.get(imageType).subscribe(new Action1<ShareImageStatus>() {
                @Override
                public void call(ShareImageStatus status) {
                    imageStatuses.put(imageType, status);
                    // Acts only when a tapped share is waiting on this image type: it closes the
                    // dialog, attaches the saved file on SUCCESS or falls back to text on FAILED,
                    // and launches the share.
                    if (imageRequested.containsKey(imageType) && imageRequested.get(imageType)) {
                        dialog.dismiss();
                        if (status.equals(ShareImageStatus.FAILED)) {
                            resetShareType();
                        } else if (status.equals(ShareImageStatus.SUCCESS)) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFiles.get(imageType)));
                        }

                        findViews();
                    }
                }
            });
        }

        loadShareImage(ShareOptionInfo.ImageType.OVERLAY);
        loadShareImage(ShareOptionInfo.ImageType.SIMPLE);
    }

    /**
     * Derives a stable cache file name from the image URL: SHA-256 of its UTF-8 bytes, written as
     * 64 lowercase hex digits, cut to the first 10 and given ".jpg". The same URL always gives the
     * same name, which is how loadShareImage finds an earlier download, and a different URL gives
     * a different file.
     */
    private String imageFileName(String url) {
        byte[] data = null;
        try {
            data = url.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] arr = null;

        try {
            final MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            arr = sha256.digest(data);
        }catch(NoSuchAlgorithmException ex){
            ex.printStackTrace();
        }

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            // Masking with 0xff reads the byte as unsigned; a byte of 0x0a gives "a", padded below
            // to "0a" so every byte takes two digits.
            String hex= Integer.toHexString(0xff & arr[i]);
            if (hex.length()==1)
                hexString.append('0');
            hexString.append(hex);
        }

        return hexString.toString().substring(0, 10) + ".jpg";
    }

    /**
     * Wires two chains on statusObservable for one image type, both run on each referral success.
     * The first, when the URL is non-empty and its hashed file already exists, records that file
     * and emits SUCCESS. The second, when the file does not exist yet, downloads, optionally
     * overlays, saves as JPEG and emits SUCCESS, or FAILED on any error. An empty URL passes
     * neither filter, so that type stays INCOMPLETE.
     */
    private void loadShareImage(final ShareOptionInfo.ImageType imageType) {
        //check if image file exists.
        statusObservable.map(new Func1<ApiClient.Status, String>() {
            @Override
            public String call(ApiClient.Status status) {
                return ReferralInfoManager.getInstance().getImageUrl(imageType);
            }
        })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            File imagesDir = FileUtils.getPrivateDirectory(getActivity(),
                                    "referrals");
                            File imageFile = new File(imagesDir, imageFileName(url));

                            if (imageFile.exists()) {
                                return true;
                            }
                        }

                        return false;
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        //file exists, assign to the respective image type.
                        //set status as success
                        File imagesDir = FileUtils.getPrivateDirectory(getActivity(),
                                "referrals");
                        // Rebuilds the same path the filter checked, since the filter passes only
                        // the URL on.
                        File imageFile = new File(imagesDir, imageFileName(url));

                        imageFiles.put(imageType, imageFile);
                        imageStatusSubjects.get(imageType).onNext(ShareImageStatus.SUCCESS);
                    }
                });

        //if image file doesn't exist, assign the file object for writing, then download and save the image.
        statusObservable.map(new Func1<ApiClient.Status, String>() {
            @Override
            public String call(ApiClient.Status status) {
                return ReferralInfoManager.getInstance().getImageUrl(imageType);
            }
        })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String url) {
                        if(!TextUtils.isEmpty(url)) {
                            File imagesDir = FileUtils.getPrivateDirectory(getActivity(),
                                    "referrals");
                            File imageFile = new File(imagesDir, imageFileName(url));
                            if(!imageFile.exists()) {
                                return true;
                            }
                        }

                        return false;
                    }
                })
                .doOnNext(new Action1<String>() {
                    // Records the target file before downloading so the save step can read it from
                    // imageFiles.
                    @Override
                    public void call(String url) {
                        File imagesDir = FileUtils.getPrivateDirectory(getActivity(),
                                "referrals");
                        imageFiles.put(imageType,
                                new File(imagesDir,
                                        imageFileName(url)));
                    }
                })
                .flatMap(new Func1<String, Observable<? extends Bitmap>>() {
                    // Runs the download on the io scheduler; a null bitmap or a malformed URL
                    // becomes an error, which reaches the FAILED handler at the end of the chain.
                    @Override
                    public Observable<? extends Bitmap> call(final String url) {
                        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
                            @Override
                            public void call(Subscriber<? super Bitmap> subscriber) {
                                try {
                                    URL imageUrl = new URL(url);
                                    Bitmap bitmap = BitmapDownloader.fetchBitmap(imageUrl);
                                    if (bitmap == null) {
                                        subscriber.onError(new Throwable());
                                    } else {
                                        subscriber.onNext(bitmap);
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new Throwable());
                                }
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                })
                .flatMap(new Func1<Bitmap, Observable<? extends Bitmap>>() {
                    @Override
                    public Observable<? extends Bitmap> call(final Bitmap bitmap) {
                        // Only the OVERLAY image gets the referral code painted on; SIMPLE passes
                        // through unchanged.
                        if (ShareOptionInfo.ImageType.OVERLAY.equals(imageType)) {
                            return Observable.create(new Observable.OnSubscribe<Bitmap>() {
                                @Override
                                public void call(Subscriber<? super Bitmap> subscriber) {
                                    subscriber.onNext(drawReferralCode(bitmap));
                                }
                            });
                        } else {
                            return Observable.just(bitmap);
                        }
                    }
                })
                .flatMap(new Func1<Bitmap, Observable<? extends File>>() {
                    // Having no scheduler of its own, this save runs on the thread that delivered
                    // the bitmap, the io thread of the download. It writes JPEG at quality 100
                    // over the recorded file, closes the stream in finally even if compress
                    // throws, and turns any exception into FAILED.
                    @Override
                    public Observable<? extends File> call(final Bitmap bitmap) {
                        return Observable.create(new Observable.OnSubscribe<File>() {
                            @Override
                            public void call(Subscriber<? super File> subscriber) {
                                try {
                                    File bitmapFile = imageFiles.get(imageType);
                                    FileOutputStream bitmapOutputStream = new FileOutputStream(bitmapFile);
                                    try {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapOutputStream);
                                    } finally {
                                        bitmapOutputStream.close();
                                    }
                                    subscriber.onNext(bitmapFile);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    subscriber.onError(new Throwable());
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    // Back on the main thread, publishes SUCCESS, which the listener in
                    // observeReferralData turns into a launched share when a tap is waiting.
                    @Override
                    public void call(File imageFile) {
                        imageFiles.put(imageType, imageFile);
                        imageStatusSubjects.get(imageType).onNext(ShareImageStatus.SUCCESS);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        imageStatusSubjects.get(imageType).onNext(ShareImageStatus.FAILED);
                    }
                });
    }

    /**
     * Paints the referral code in white 20 px text on a mutable copy, leaving the downloaded
     * bitmap unchanged. The text is centred horizontally with its baseline 30 px below the centre
     * plus half the text height: on a 600 x 400 image with bounds 80 x 14, x = (600 - 80) / 2 =
     * 260 and y = (400 + 14) / 2 + 30 = 237.
     */
    private Bitmap drawReferralCode(Bitmap bitmap) {
        Bitmap canvasBitmap = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);
        int vertical_margin = 30;
        String refCode = ReferralInfoManager.getInstance().getReferralCode();
        Rect bounds = new Rect();
        paint.getTextBounds(refCode, 0, refCode.length(), bounds);
        canvas.drawText(refCode, (canvasBitmap.getWidth() - bounds.width()) / 2,
                ((canvasBitmap.getHeight() + bounds.height()) / 2) + vertical_margin, paint);
        return canvasBitmap;
    }

    /**
     * The left icon navigates back through the activity; loadConfig hands this config to the host.
     */
    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.ic_wallet_line);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.navigateBack();
            }
        });
        actionBarConfig.setTitle(R.string.title_activity_wallet);
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.REFERRALS;
    }

    @Override
    public void onPause() {
        // Notifies the activity before the superclass pause, matching the notice sent in onResume.
        activity.onFragmentPaused();
        super.onPause();
    }

    /**
     * Cancels any earlier request before subscribing so only one permission request stays live;
     * the grant result is not read here.
     */
    private void requestStoragePermission() {
        Observable<Boolean> storagePermissionObservable = PermissionsHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        unsubscribePermission();
        storagePermissionSubscription = storagePermissionObservable.subscribe();
    }

    private void unsubscribePermission() {
        if ((storagePermissionSubscription != null) && !storagePermissionSubscription.isUnsubscribed()) {
            storagePermissionSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the permission subscription so it does not outlive the view.
        unsubscribePermission();

        super.onDestroyView();
    }
}
