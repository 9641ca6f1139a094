/*
 * Shows a transparent picker of apps that accept a send intent and launches the chosen one with a
 * message and, when the option needs it, an image. onCreate binds the views and starts two jobs:
 * listing share targets on a background thread, and preparing two image variants, OVERLAY and
 * SIMPLE, from the "share_image" extra. Each image comes either from a cached file or from a
 * decoded or downloaded bitmap written as JPEG. Each variant's status flows through a
 * BehaviorSubject into imageStatuses. A click rebuilds shareIntent and either launches at once or
 * marks the image pending, and the status subscriber launches once the image reports. Launching
 * clears the pending flags and finishes the activity.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.apiclients.BitmapDownloader;
import com.dorveza.dravevan.helpers.FileUtils;
import com.dorveza.dravevan.money.ReferralSharePreferenceManager;
import com.dorveza.dravevan.money.ShareOptionInfo;
import com.dorveza.dravevan.money.ShareReferralAdapter;
import com.dorveza.dravevan.widgets.CustomProgressBar;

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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class ShareDeliveryFeedbackActivity extends Activity {
    RelativeLayout seeMoreLayout;
    CustomProgressBar progressBar;
    GridView shareReferralGridView;
    /**
     * File name used instead of the hashed name when the share_image extra is "christmas".
     */
    private final String christmasImageFileName = "christmas.jpg";

    /**
     * All share targets in sorted order, filled on a background thread. Click positions index into
     * this list, and its first entries are what visibleShareOptions shows.
     */
    List<ShareOptionInfo> shareOptions;
    List<ResolveInfo> resolveInfos;
    ShareReferralAdapter shareAdapter;
    /**
     * Rebuilt on every item click by prepareShareIntent. The initial instance is used for the app
     * query in loadShareOptions.
     */
    Intent shareIntent = new Intent();

    /**
     * Emits the share_image extra on each subscription, so both pipelines in each loadImage call
     * see the same value.
     */
    Observable<String> shareImageSource;
    List<ShareOptionInfo> visibleShareOptions = new ArrayList<>();
    /**
     * Latest status per image type, mirrored from imageSubjects so click handling can read it
     * without subscribing.
     */
    HashMap<ShareOptionInfo.ImageType, ShareImageStatus> imageStatuses = new HashMap<>();
    /**
     * True means a chosen option is waiting for this image type. The status subscriber launches
     * the share as soon as that type reports.
     */
    HashMap<ShareOptionInfo.ImageType, Boolean> pendingImages = new HashMap<>();
    /**
     * Target file or cached file per image type. It is set before the download so the write step
     * knows where to save.
     */
    HashMap<ShareOptionInfo.ImageType, File> imageFiles = new HashMap<>();
    HashMap<ShareOptionInfo.ImageType, BehaviorSubject<ShareImageStatus>> imageSubjects = new HashMap<>();

    private enum ShareImageStatus {
        INCOMPLETE, FAILED, SUCCESS
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_delivery_feedback_share);

        ButterKnife.inject(this);
        setUpShareFlow();
    }

    // Set up Share
    private void setUpShareFlow() {
        // Seeding INCOMPLETE before subscribing makes each subscriber receive it at once, so
        // imageStatuses gets an entry for both types.
        BehaviorSubject<ShareImageStatus> overlayImageStatus = BehaviorSubject.create();
        BehaviorSubject<ShareImageStatus> simpleImageStatus = BehaviorSubject.create();
        overlayImageStatus.onNext(ShareImageStatus.INCOMPLETE);
        simpleImageStatus.onNext(ShareImageStatus.INCOMPLETE);
        imageSubjects.put(ShareOptionInfo.ImageType.OVERLAY, overlayImageStatus);
        imageSubjects.put(ShareOptionInfo.ImageType.SIMPLE, simpleImageStatus);
        // Subscribing before loadImage runs means no status is missed. Cached images report
        // SUCCESS synchronously inside loadImage.
        for (final ShareOptionInfo.ImageType imageType : imageSubjects.keySet()) {
            imageSubjects.get(imageType).subscribe(new Action1<ShareImageStatus>() {
                @Override
                public void call(ShareImageStatus shareImageStatus) {
                    imageStatuses.put(imageType, shareImageStatus);
                    // The containsKey check covers the empty map before any click, where unboxing
                    // a missing value would throw. Only a type that a chosen option waits on
                    // triggers a launch.
                    if (pendingImages.containsKey(imageType) && pendingImages.get(imageType)) {
                        // A failure falls back to a text share and a success attaches the file.
                        // Either way the waiting share is launched; an INCOMPLETE value only
                        // records the status.
                        if (shareImageStatus.equals(ShareImageStatus.FAILED)) switchToTextShare();
                        else if (shareImageStatus.equals(ShareImageStatus.SUCCESS))
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFiles.get(imageType)));

                        launchShareIntent();
                    }
                }
            });
        }
        shareImageSource = Observable.just(getIntent().getStringExtra("share_image"));

        // Target listing and both image loads then run side by side.
        loadShareOptions();
        loadImage(ShareOptionInfo.ImageType.OVERLAY);
        loadImage(ShareOptionInfo.ImageType.SIMPLE);
    }

    private void loadShareOptions() {
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("*/*");

        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                PackageManager pm = getPackageManager();
                // Runs on an io thread. shareOptions is written here and read in the main-thread
                // callback below.
                resolveInfos = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                ArrayList<ShareOptionInfo> unsortedShareOptions = new ArrayList<>();
                for (ResolveInfo resolveInfo : resolveInfos) {
                    ShareOptionInfo data = new ShareOptionInfo(
                            resolveInfo.activityInfo.loadLabel(pm).toString(),
                            resolveInfo.activityInfo.loadIcon(pm),
                            resolveInfo.activityInfo.packageName);

                    unsortedShareOptions.add(data);
                }
                shareOptions = ReferralSharePreferenceManager.sortShareOptions(unsortedShareOptions);
                // Emits one null item to signal that shareOptions is ready.
                subscriber.onNext(null);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                seeMoreLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Removes excluded apps before the grid is built, so click positions match what is
                // displayed.
                filterApps(getIntent().getStringArrayExtra("filter_apps"));

                // Display the share options
                visibleShareOptions = new ArrayList<>();
                // Up to six options are shown first. For example, with 9 targets the grid gets
                // indices 0–5 and see-more stays visible for 6–8.
                if (shareOptions.size() > 6)
                    visibleShareOptions.addAll(shareOptions.subList(0, 6));
                else {
                    visibleShareOptions.addAll(shareOptions);
                }
                shareAdapter = new ShareReferralAdapter(ShareDeliveryFeedbackActivity.this, R.layout.item_referral_share_option, visibleShareOptions);
                shareReferralGridView.setAdapter(shareAdapter);

                // With six or fewer targets there is nothing more to reveal, so the see-more row
                // is hidden.
                if (shareOptions.size() <= 6)
                    seeMoreLayout.setVisibility(View.GONE);
            }
        });

        seeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends the rest of the options to the list the adapter shows, then hides the
                // row so it cannot be tapped again.
                visibleShareOptions.addAll(shareOptions.subList(6, shareOptions.size()));
                shareAdapter.notifyDataSetChanged();
                seeMoreLayout.setVisibility(View.GONE);
            }
        });

        shareReferralGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes shareOptions directly, which matches the grid because
                // visibleShareOptions copies its entries in the same order.
                final ShareOptionInfo shareOption = shareOptions.get(position);

                // prepareShareIntent sets a pending flag when the chosen option's image is not
                // ready yet, and that flag decides the branch below.
                prepareShareIntent(shareOption);
                // While waiting, the launch is left to the status subscriber. Only an image
                // already known to have failed launches here as text; an INCOMPLETE one waits.
                if (pendingImages.get(ShareOptionInfo.ImageType.OVERLAY) || pendingImages.get(ShareOptionInfo.ImageType.SIMPLE)) {
                    // Trying to launch before image has finished loading
                    if (ShareImageStatus.FAILED.equals(imageStatuses.get(shareOption.getImageType()))) {
                        switchToTextShare();
                        launchShareIntent();
                    }
                } else {
                    launchShareIntent();
                }
            }
        });
    }

    /**
     * For each given string, removes the first option whose getName() equals it. Strings with no
     * match are ignored.
     */
    private void filterApps(String... packageNames) {
        for (String packageName : packageNames) {
            for (int i = 0; i < shareOptions.size(); i++) {
                if (shareOptions.get(i).getName().equals(packageName)) {
                    // Breaking after the removal stops at the first match and avoids continuing
                    // over shifted indices.
                    shareOptions.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Clearing both pending flags first keeps a later status update from launching a second time.
     */
    private void launchShareIntent() {
        try {
            pendingImages.put(ShareOptionInfo.ImageType.OVERLAY, false);
            pendingImages.put(ShareOptionInfo.ImageType.SIMPLE, false);
            startActivity(shareIntent);
            // The activity closes after handing off the share. If no app handles the intent, the
            // exception is printed and the picker stays open.
            finish();
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns the current intent into a text-only share by setting text/plain and removing any
     * attached stream.
     */
    private void switchToTextShare() {
        shareIntent.setType("text/plain");
        if (shareIntent.hasExtra(Intent.EXTRA_STREAM))
            shareIntent.removeExtra(Intent.EXTRA_STREAM);
    }

    private void prepareShareIntent(ShareOptionInfo shareOption) {
        // A fresh intent keeps extras from an earlier click, such as a stale stream, from carrying
        // over.
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        if (shareOption.getName().equals("Facebook") || shareOption.getName().equals("Messenger"))
            shareIntent.setType("image/*");

        else if (shareOption.getImageType() == null)
            shareIntent.setType("text/plain");

        else
            shareIntent.setType("*/*");

        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(shareOption));
        // Both flags are reset so an earlier click's wait does not linger. Only this option's own
        // type may be set pending below.
        pendingImages.put(ShareOptionInfo.ImageType.SIMPLE, false);
        pendingImages.put(ShareOptionInfo.ImageType.OVERLAY, false);

        if (shareOption.getImageType() != null) {
            // Attaches the file at once if it is ready. Otherwise the type is marked pending, and
            // the status subscriber later attaches the file or falls back to text.
            if (ShareImageStatus.SUCCESS.equals(imageStatuses.get(shareOption.getImageType()))) {
                File imageFile = imageFiles.get(shareOption.getImageType());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            } else
                // Waiting on the image
                pendingImages.put(shareOption.getImageType(), true);
        }
        // Setting the package sends the intent straight to the chosen app instead of a system
        // chooser.
        shareIntent.setPackage(shareOption.getPackageName());

        // The analytics event is sent only for the christmas image.
        if ("christmas".equals(getIntent().getStringExtra("share_image"))) {
            HashMap<String, Object> props = new HashMap<>();
            props.put("App", shareOption.getName());
            AnalyticsData mixpanelData = new AnalyticsData("Shared Christmas wish", props, AnalyticsTool.MIXPANEL);
            AnalyticsData kData = new AnalyticsData("Shared Christmas wish", props, AnalyticsTool.KALEIDOSCOPE);

            AnalyticsHelper.dispatchEvent(this, mixpanelData);
            AnalyticsHelper.dispatchEvent(this, kData);
        }
    }

    /**
     * Picks the message by target and appends the URL after a space. A missing URL leaves a
     * trailing space, for example "msg ". If share_image is absent, share_message is used.
     */
    private String buildShareText(ShareOptionInfo shareOption) {
        String shareText = "";
        try {
            if ("christmas".equals(getIntent().getStringExtra("share_image"))) {
                if (shareOption.getName().equals("Twitter"))
                    shareText = getIntent().getStringExtra("share_message_twitter");
                else shareText = getIntent().getStringExtra("share_message");

            } else shareText = getIntent().getStringExtra("share_message");
            shareText += " " + (getIntent().getStringExtra("share_url") == null ? "" : getIntent().getStringExtra("share_url"));

        } catch (NullPointerException ex) {

        }
        return shareText;
    }

    /**
     * Names a cache file from the first 10 hex digits of the SHA-256 digest of the given string
     * plus ".jpg", so the same source string always maps to the same file.
     */
    private String hashedImageName(String shareText) {
        byte[] data = null;
        try {
            data = shareText.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] hash = null;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xff turns the signed byte into 0–255, and a single digit gets a
            // leading zero. For example, byte 0x0a gives "0a", so each byte adds exactly two
            // characters.
            String hex = Integer.toHexString(0xff & hash[i]);
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }
        // Ten characters cover the first five bytes of the 32-byte digest.
        return hexString.toString().substring(0, 10) + ".jpg";
    }

    /**
     * Runs two pipelines on the same source. One reports SUCCESS at once for a file already in the
     * referrals directory; the other builds the file when it is not there.
     */
    private void loadImage(final ShareOptionInfo.ImageType imageType) {
        shareImageSource.map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        }).filter(new Func1<String, Boolean>() {// Filter for files in the cache
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s) && new File(FileUtils.getDirectory(ShareDeliveryFeedbackActivity.this, "referrals"), hashedImageName(s)).exists();
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                File overlayImage = new File(FileUtils.getDirectory(ShareDeliveryFeedbackActivity.this, "referrals"), hashedImageName(s));
                imageFiles.put(imageType, overlayImage);
                imageSubjects.get(imageType).onNext(ShareImageStatus.SUCCESS);
            }
        });

        shareImageSource.map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        }).filter(new Func1<String, Boolean>() { // Filter for files not in the cache
            @Override
            public Boolean call(String s) {
                // This check uses the fixed name when share_image is "christmas" and the hashed
                // name otherwise. An empty or missing source passes neither filter, so that type
                // stays INCOMPLETE.
                return !TextUtils.isEmpty(s) && !new File(FileUtils.getDirectory(ShareDeliveryFeedbackActivity.this, "referrals"), getIntent().getStringExtra("share_image").equals("christmas") ? christmasImageFileName : hashedImageName(s)).exists();
            }
        }).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) { // Target file in the share cache
                // The result is written to the share directory with the type name as a prefix, for
                // example "OVERLAY_christmas.jpg", so the two variants do not overwrite each
                // other.
                imageFiles.put(imageType, new File(FileUtils.getDirectory(ShareDeliveryFeedbackActivity.this, "share"), imageType.name() + "_" + (getIntent().getStringExtra("share_image").equals("christmas") ? christmasImageFileName : hashedImageName(s))));
            }
        }).flatMap(new Func1<String, Observable<? extends Bitmap>>() {
            @Override
            public Observable<? extends Bitmap> call(final String shareImageString) {
                return Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        try {
                            // A source starting with "christmas" decodes a bundled drawable. Any
                            // other source is parsed as a URL and fetched on an io thread.
                            if (shareImageString.startsWith("christmas")) {
                                subscriber.onNext(BitmapFactory.decodeResource(getResources(), R.drawable.christmas));
                            } else {
                                URL url = new URL(shareImageString);
                                Bitmap shareImage = BitmapDownloader.fetchBitmap(url);
                                // A null bitmap from the downloader becomes an error, so this type
                                // reports FAILED.
                                if (shareImage == null)
                                    subscriber.onError(new Throwable());
                                else
                                    subscriber.onNext(shareImage);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            subscriber.onError(new Throwable());
                        }
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).flatMap(new Func1<Bitmap, Observable<? extends Bitmap>>() {
            @Override
            public Observable<? extends Bitmap> call(final Bitmap shareOverlay) {
                // Only the OVERLAY type passes through applyOverlay. SIMPLE keeps the bitmap as
                // fetched.
                if (ShareOptionInfo.ImageType.OVERLAY.equals(imageType))
                    return Observable.create(new Observable.OnSubscribe<Bitmap>() {
                        @Override
                        public void call(Subscriber<? super Bitmap> subscriber) {
                            Bitmap overlay = applyOverlay(shareOverlay);
                            subscriber.onNext(overlay);
                        }
                    });
                else
                    return Observable.just(shareOverlay);
            }
        }).flatMap(new Func1<Bitmap, Observable<? extends File>>() {
            @Override
            public Observable<? extends File> call(final Bitmap bitmap) {
                return Observable.create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(Subscriber<? super File> subscriber) {
                        try {
                            // Writes to the file chosen in doOnNext at JPEG quality 100. Any
                            // exception during the write becomes FAILED.
                            File imageFile = imageFiles.get(imageType);
                            FileOutputStream out = new FileOutputStream(imageFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            subscriber.onNext(imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File imageFile) {
                imageFiles.put(imageType, imageFile);
                imageSubjects.get(imageType).onNext(ShareImageStatus.SUCCESS);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Reporting FAILED lets a waiting share fall back to text.
                imageSubjects.get(imageType).onNext(ShareImageStatus.FAILED);
            }
        });
    }

    private Bitmap applyOverlay(Bitmap shareImage) {
        return shareImage;
    }
}
