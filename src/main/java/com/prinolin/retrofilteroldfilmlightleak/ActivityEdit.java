/*
 * Runs a photo editing screen for the image named by the "IMAGEURI" extra. The user can crop it,
 * change brightness, contrast, sharpness, saturation and blur, apply lookup filters, lay a
 * semi-transparent overlay on top, and place text and sticker views before saving or sharing the
 * composed picture. All tools share one activity's state: which panels are visible decides what
 * back and done do, selectedView names the text view the text controls act on, and selectedAdjust
 * picks the stored value the one shared seekBar writes. Adjust and filter edits render in
 * gpuImageView and are captured back into imageView when the user leaves those tools, so later
 * tools start from the filtered pixels. The panel lists and text controls are only wired once the
 * image has finished loading.
 */
package com.prinolin.retrofilteroldfilmlightleak;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ais.application.AdApplication;
import com.aispermission.PermissionUtils;
import com.prinolin.retrofilteroldfilmlightleak.adapter.AdapterColor;
import com.prinolin.retrofilteroldfilmlightleak.adapter.AdapterFilters;
import com.prinolin.retrofilteroldfilmlightleak.adapter.AdapterFontsGrid;
import com.prinolin.retrofilteroldfilmlightleak.adapter.AdapterGradientList;
import com.prinolin.retrofilteroldfilmlightleak.adapter.AdapterOverlays;
import com.prinolin.retrofilteroldfilmlightleak.adapter.AdapterSticker;
import com.prinolin.retrofilteroldfilmlightleak.adapter.AdapterStickerGridMenu;
import com.prinolin.retrofilteroldfilmlightleak.adapter.Filter;
import com.prinolin.retrofilteroldfilmlightleak.adapter.Overlays;
import com.prinolin.retrofilteroldfilmlightleak.adapter.Sticker;
import com.prinolin.retrofilteroldfilmlightleak.customview.AutoResizeTextView;
import com.prinolin.retrofilteroldfilmlightleak.customview.BaseColorSeekbar;
import com.prinolin.retrofilteroldfilmlightleak.customview.ClipArt;
import com.prinolin.retrofilteroldfilmlightleak.customview.GradientManager;
import com.prinolin.retrofilteroldfilmlightleak.customview.HorizontalListView;
import com.prinolin.retrofilteroldfilmlightleak.customview.SlideSwitch;
import com.prinolin.retrofilteroldfilmlightleak.customview.TextArt;
import com.prinolin.retrofilteroldfilmlightleak.utils.GPUImageFilterTools;
import com.arthisoftlib.AISCommon;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import jp.newlib.gpuimage.GPUImageBrightnessFilter;
import jp.newlib.gpuimage.GPUImageContrastFilter;
import jp.newlib.gpuimage.GPUImageFilter;
import jp.newlib.gpuimage.GPUImageFilterGroup;
import jp.newlib.gpuimage.GPUImageGaussianBlurFilter;
import jp.newlib.gpuimage.GPUImageLookupFilter;
import jp.newlib.gpuimage.GPUImageSaturationFilter;
import jp.newlib.gpuimage.GPUImageSharpenFilter;
import jp.newlib.gpuimage.GPUImageView;

/**
 * One activity handles every tool, and the single onClick below serves as the click listener for
 * every menu item registered in DefineView, dispatching on the clicked view's id.
 */
public class ActivityEdit extends Activity implements View.OnClickListener {
    private static String LOG_TAG = "EXAMPLE";
    private CropImageView cropImageView;
    private GPUImageView gpuImageView;
    private BaseColorSeekbar hlColor;
    private BaseColorSeekbar hlColorShadow;
    private BaseColorSeekbar hlColorStroke;
    private BaseColorSeekbar hlColorTop;
    private BaseColorSeekbar hlColorCenter;
    private BaseColorSeekbar hlColorBottom;
    private HorizontalListView hlGradientList;
    private ImageView imageView;
    private ImageView ivBlurBack;
    private LinearLayout ll_adjust;
    private LinearLayout ll_blur;
    private LinearLayout ll_brightness;
    private LinearLayout ll_contrast;
    private LinearLayout ll_crop;
    private LinearLayout ll_crop_16_9;
    private LinearLayout ll_crop_1_1;
    private LinearLayout ll_crop_4_6;
    private LinearLayout ll_crop_6_4;
    private LinearLayout ll_crop_free;
    private LinearLayout ll_done;
    private LinearLayout ll_frame;
    private LinearLayout ll_panel_crop;
    private LinearLayout ll_seekbar;
    private LinearLayout ll_text;
    private LinearLayout ll_sticker;
    private LinearLayout ll_text_alignment;
    private LinearLayout ll_text_color;
    private LinearLayout ll_text_gradient;
    private LinearLayout ll_text_gradient_shuffle;
    private LinearLayout ll_text_gradient_shuffle_container;
    private LinearLayout ll_text_shadow;
    private LinearLayout ll_text_stroke;
    private LinearLayout ll_text_style;
    private LinearLayout ll_text_gradient_showmenu;
    private LinearLayout ll_back;
    private LinearLayout ll_filter;
    private LinearLayout ll_panel_adjust;
    private LinearLayout ll_panel_filter;
    private LinearLayout ll_panel_footer;
    private LinearLayout ll_panel_frame;
    private LinearLayout ll_panel_gradient;
    private LinearLayout ll_panel_shadow;
    private LinearLayout ll_panel_stroke;
    private LinearLayout ll_panel_sticker;
    private LinearLayout ll_panel_text;
    private LinearLayout ll_saturation;
    private LinearLayout ll_sharpness;
    private LinearLayout ll_text_align_center;
    private LinearLayout ll_text_align_left;
    private LinearLayout ll_text_align_right;
    private LinearLayout ll_text_panel_align;
    private RecyclerView rvFilter;
    private RecyclerView rvOverlay;
    private RecyclerView rvSticker;
    private RecyclerView rvStickerGrid;
    private RelativeLayout rl_container;
    private RelativeLayout rl_edit_gpuView;
    private RelativeLayout rl_edit_image;
    private RelativeLayout rl_crop_layout;
    private SeekBar xoffset;
    private SeekBar yoffset;
    private TextView ctvTitle;
    private String imagePath;
    /**
     * Supplies ids for added TextArt and ClipArt views; it is incremented before each use, so the
     * first added view gets id 1 and text and sticker views never share an id.
     */
    private int counter;
    /**
     * Position of the sticker category whose contents fill the sticker grid; -1 means none, and
     * onBackPressed resets it so the next category tap reloads the grid.
     */
    private int stickerCatPos = -1;
    private SeekBar seekBar;
    private List<Filter> listFilter;
    private List<Overlays> listOverlay;
    private List<Sticker> listSticker;
    /**
     * Each of these stays true until its list has played the one-time scroll-out-and-back
     * animation on first opening.
     */
    private boolean flagFirstSticker = true;
    private boolean flagFirstFilter = true;
    private boolean flagFirstOverlays = true;
    private SeekBar seekBarStroke;
    private int svTexture = 50;
    private int svWordTexture = 50;
    /**
     * Lookup filter strength taken straight from the 0..100 slider; ResetFilter sets it to 0 and
     * FilterGroup passes it to the lookup filter's adjuster.
     */
    private int svFilter = 50;
    /**
     * Overlay opacity as a percent, kept within 20..100 by range(progress, minvalue, 100); 50
     * gives an alpha of 0.5 on ivFrame.
     */
    private int svFrame = 50;
    private int defaultStrokeSize = 10;
    /**
     * Last color picked on hlColorStroke; the stroke slider reapplies it whenever it leaves 0,
     * because progress 0 replaces the stroke color with transparent.
     */
    private int selectedStrokeColor = 0;
    private LinearLayout llFontsContainer;
    private RecyclerView rvFonts;
    /**
     * Set to this in onCreate before DialogChooseAction runs, since every helper below builds
     * adapters, loaders and dialogs from it.
     */
    protected ActivityEdit context;
    private int brightValue = 50; // 20...80 ,50 default
    private int contrastValue = 50; // 20...80 ,50 default
    private int satuValue = 50; // 0...100 ,50 default
    private int sharpValue = 50; // 0...100 ,50 default
    private int blurValue = 0; // 0...100 ,0 default
    private int minvalue = 20; // lower bound for brightness, contrast and overlay alpha
    /**
     * Index into lookup_id that FilterGroup decodes for its lookup filter; set by the filter list
     * when a position above 0 is picked.
     */
    private int selectedLookup = 0;
    /**
     * Id of the tool the shared seekBar currently edits: one of the five adjust item ids, or
     * ll_filter or ll_frame, as set by GroupFilterChange.
     */
    private int selectedAdjust = R.id.ll_brightness;
    private int selectedTexture = 0;
    private int selectedWordTexture = 0;
    private int selectedFilter = 0;
    /**
     * Position picked in the overlay list; 0 means no overlay, and Func only shows the slider when
     * this is above 0.
     */
    private int selectedFrame = 0;
    /**
     * Lookup images indexed by filter list position: picking position pos uses lookup_id[pos],
     * both in the filter click handler and in FilterGroup through selectedLookup. The array holds
     * 49 entries.
     */
    private int[] lookup_id = {
            R.drawable.a1, R.drawable.a1, R.drawable.a2, R.drawable.a3,
            R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7,
            R.drawable.a8, R.drawable.b01, R.drawable.b02, R.drawable.b03,
            R.drawable.b04, R.drawable.b05, R.drawable.b06, R.drawable.b07,
            R.drawable.b08, R.drawable.b09, R.drawable.b10, R.drawable.c1,
            R.drawable.c2, R.drawable.e1, R.drawable.e2, R.drawable.e3,
            R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4,
            R.drawable.f5, R.drawable.g1, R.drawable.g2, R.drawable.g3,
            R.drawable.g4, R.drawable.g5, R.drawable.j01, R.drawable.j02,
            R.drawable.j03, R.drawable.j04, R.drawable.j05, R.drawable.j06,
            R.drawable.j07, R.drawable.j08, R.drawable.j09, R.drawable.j10,
            R.drawable.j11, R.drawable.j12, R.drawable.k01, R.drawable.k10,
            R.drawable.k11,};
    /**
     * Palette handed to AdapterColor; elsewhere color[0] is the shadow color applied when a shadow
     * switch turns on, and color[5] is the base text color set before a random gradient shader.
     */
    private int[] color = {0, -1, -16777216, -12303292, -7829368, -3355444, -65536, -38476, -60269, -31750, -16181,
            -360334, -2354116, -65281, -256, -29696, -10496, -18161, -2417, -24454, -2180985, -3308225, -2987746,
            -6270419, -4565549, -7722014, -11468545, -8097537, -16711936, -6751336, -5374161, -16711809, -13447886,
            -16741632, -6632142, -10039894, -14634326, -16776961, -16711681, -8388652, -5247250, -16724271, -12156236,
            -16728065, -14774017, -12490271};

    private AdRequest request;
    private ImageLoader imageLoader;
    ImageLoaderConfiguration config;

    /**
     * Shared by the first image load and by every ClipArt: keeps results in memory and on disk,
     * shows ic_loading while loading, honours EXIF orientation and decodes to ARGB_8888.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.drawable.ic_loading)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    AISCommon aisCommon;
    private Dialog dialog_save_share;
    private WindowManager.LayoutParams lp_dialog_save_share;
    private Dialog dialog_exit_alert;
    private WindowManager.LayoutParams lp_dialog_exit_alert;
    private ImageView ivFrame;
    String[] list;

    /**
     * Last filter handed to gpuImageView; after FilterGroup it is the whole group, after a filter
     * list click only that lookup filter.
     */
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    /**
     * Id of the view the text controls act on; 0 until text is first added. A background tap sets
     * it to rl_edit_image's id, which is not a TextArt, so the instanceof-guarded handlers then do
     * nothing.
     */
    private int selectedView = 0;
    private Button btnApplyGradient;
    private RadioGroup rgGradient;
    List<Sticker> gradientImagesList;
    private AdapterGradientList adapterGradientList;
    private SlideSwitch chkTextShadow;
    private SlideSwitch chkInnerShadow;
    private AdapterFilters adapterFilters;
    private RelativeLayout rl_edit_content_border;
    private AdapterSticker adapterSticker;
    private AdapterStickerGridMenu adapterStickerGridMenu;
    private List<Sticker> listStickerGridMenu;
    private RelativeLayout rlStickerGridMenuContainer;

    /**
     * Latest bitmap captured from the GPU view or from crop, kept alongside what imageView shows.
     */
    private Bitmap bitmapGPU;

    AdApplication myApp;
    private InterstitialAd mInterstitial;
    private AdView mAdView2;
    NativeExpressAdView mAdView;
    VideoController mVideoController;

    /**
     * Static so any activity can call it; when nothing has focus getCurrentFocus returns null, and
     * the exception that follows is caught and ignored, so the call is then a no-op.
     */
    public static void hideKeyboard(Activity activity) {
        //Hide soft keyboard
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Order matters here: the image loader must be set up before SetImage, and DefineView must
     * find the views before SetImage's callback fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        context = this;

        // Requests a banner ad for the adView in the layout as soon as the screen is created.
        mAdView2 = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);

        // Create an ad.
        mInterstitial = new InterstitialAd(ActivityEdit.this);
        // The interstitial is loaded here and reloaded each time it is closed, so Save usually
        // finds one ready after a new picture is saved.
        mInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_unit_id));

        request = new AdRequest.Builder()
                .build();

        // Start loading the ad for the first time.

        mInterstitial.loadAd(request);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitial.loadAd(request);
            }
        });

        // Kept for Share and Save, which both take their bitmaps and file from this helper.
        aisCommon = new AISCommon(context);
        // Loader threads run two below normal priority, memory keeps one decoded size per image,
        // disk files are named by MD5 of the URI within 50 * 1024 * 1024 = 52,428,800 bytes, and
        // tasks run first in, first out.
        config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .writeDebugLogs()
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        // Both caches are cleared right after init, so the picture at imagePath is decoded from
        // its source instead of reusing a copy cached earlier under the same URI.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
        // The URI string that SetImage hands to the image loader.
        imagePath = getIntent().getStringExtra("IMAGEURI");

        //Init Dialog
        DialogChooseAction();
        // Looks up every view and wires the listeners; it also asks the application to load its
        // interstitial and place an ad in adLayout.
        DefineView();
        DialogExitAlert();

        // Load image
        SetImage();

        // Set up last, once ivBlurBack exists; the blur shows whatever bitmap SetImage later puts
        // into ivBlurBack.
        BlurView();
    }

    private void DefineView() {

        myApp = (AdApplication) getApplication();
        myApp.loadInterstitial(this);
        loadAd();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ctvTitle = (TextView) findViewById(R.id.ctvTitle);
        ll_done = (LinearLayout) findViewById(R.id.ll_done);

        ll_seekbar = (LinearLayout) findViewById(R.id.ll_seekbar);
        // Each of the six main menu items gets a fifth of the screen width, e.g. 1080 px / 5 = 216
        // px, and the full height of its row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((new AISCommon(context).getScreenSizeInPixels()[0]) / 5, LinearLayout.LayoutParams.MATCH_PARENT);
        ll_sticker = (LinearLayout) findViewById(R.id.ll_sticker);
        ll_text_gradient_showmenu = (LinearLayout) findViewById(R.id.ll_text_gradient_showmenu);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        ll_frame = (LinearLayout) findViewById(R.id.ll_frame);
        ll_adjust = (LinearLayout) findViewById(R.id.ll_adjust);
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        ll_text_gradient_shuffle = (LinearLayout) findViewById(R.id.ll_text_gradient_shuffle);
        ll_text_gradient_shuffle_container = (LinearLayout) findViewById(R.id.ll_text_gradient_shuffle_container);
        ll_crop = (LinearLayout) findViewById(R.id.ll_crop);

        // Panel Items
        ll_sticker.setLayoutParams(lp);
        // The same LayoutParams object is shared by all six items; it is only read, so one
        // instance is enough.
        ll_text.setLayoutParams(lp);
        ll_frame.setLayoutParams(lp);
        ll_adjust.setLayoutParams(lp);
        ll_filter.setLayoutParams(lp);
        ll_crop.setLayoutParams(lp);

        ll_brightness = (LinearLayout) findViewById(R.id.ll_brightness);
        ll_contrast = (LinearLayout) findViewById(R.id.ll_contrast);
        ll_blur = (LinearLayout) findViewById(R.id.ll_blur);
        ll_sharpness = (LinearLayout) findViewById(R.id.ll_sharpness);
        ll_saturation = (LinearLayout) findViewById(R.id.ll_saturation);

        ll_panel_sticker = (LinearLayout) findViewById(R.id.ll_panel_sticker);
        ll_panel_frame = (LinearLayout) findViewById(R.id.ll_panel_frame);
        ll_panel_text = (LinearLayout) findViewById(R.id.ll_panel_text);
        ll_panel_filter = (LinearLayout) findViewById(R.id.ll_panel_filter);
        ll_panel_adjust = (LinearLayout) findViewById(R.id.ll_panel_adjust);
        ll_panel_footer = (LinearLayout) findViewById(R.id.ll_panel_footer);
        ll_text_color = (LinearLayout) findViewById(R.id.ll_text_color);
        ll_text_style = (LinearLayout) findViewById(R.id.ll_text_style);

        ll_text_alignment = (LinearLayout) findViewById(R.id.ll_text_alignment);
        ll_text_stroke = (LinearLayout) findViewById(R.id.ll_text_stroke);
        ll_text_gradient = (LinearLayout) findViewById(R.id.ll_text_gradient);
        ll_text_shadow = (LinearLayout) findViewById(R.id.ll_text_shadow);
        ll_text_panel_align = (LinearLayout) findViewById(R.id.ll_text_panel_align);

        ll_panel_gradient = (LinearLayout) findViewById(R.id.ll_panel_gradient);
        ll_panel_stroke = (LinearLayout) findViewById(R.id.ll_panel_stroke);
        ll_panel_shadow = (LinearLayout) findViewById(R.id.ll_panel_shadow);
        ll_text_align_left = (LinearLayout) findViewById(R.id.ll_text_align_left);
        ll_text_align_center = (LinearLayout) findViewById(R.id.ll_text_align_center);
        ll_text_align_right = (LinearLayout) findViewById(R.id.ll_text_align_right);

        ll_panel_crop = (LinearLayout) findViewById(R.id.ll_panel_crop);
        ll_crop_free = (LinearLayout) findViewById(R.id.ll_crop_free);
        ll_crop_1_1 = (LinearLayout) findViewById(R.id.ll_crop_1_1);
        ll_crop_4_6 = (LinearLayout) findViewById(R.id.ll_crop_4_6);
        ll_crop_6_4 = (LinearLayout) findViewById(R.id.ll_crop_6_4);
        ll_crop_16_9 = (LinearLayout) findViewById(R.id.ll_crop_16_9);

        // Edit Views
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        rl_edit_content_border = (RelativeLayout) findViewById(R.id.rl_edit_content_border);
        rl_edit_image = (RelativeLayout) findViewById(R.id.rl_edit_image);
        rl_edit_gpuView = (RelativeLayout) findViewById(R.id.rl_edit_gpuView);
        rl_crop_layout = (RelativeLayout) findViewById(R.id.rl_crop_layout);
        rlStickerGridMenuContainer = (RelativeLayout) findViewById(R.id.rlGridStickerMenu);



        // Edit Panel Items
        hlColor = (BaseColorSeekbar) findViewById(R.id.hlColor);
        hlGradientList = (HorizontalListView) findViewById(R.id.hlGradientList);
        rvFonts = (RecyclerView) findViewById(R.id.rvFonts);
        llFontsContainer = (LinearLayout) findViewById(R.id.llFontsContainer);

        hlColorTop = (BaseColorSeekbar) findViewById(R.id.hlColorTop);
        hlColorCenter = (BaseColorSeekbar) findViewById(R.id.hlColorCenter);
        hlColorBottom = (BaseColorSeekbar) findViewById(R.id.hlColorBottom);
        hlColorStroke = (BaseColorSeekbar) findViewById(R.id.hlColorStroke);
        hlColorShadow = (BaseColorSeekbar) findViewById(R.id.hlColorShadow);
        btnApplyGradient = (Button) findViewById(R.id.btnApplyGradient);
        rgGradient = (RadioGroup) findViewById(R.id.rgGradient);
        rvSticker = (RecyclerView) findViewById(R.id.rvSticker);
        rvFilter = (RecyclerView) findViewById(R.id.rvFilter);
        rvOverlay = (RecyclerView) findViewById(R.id.rvOverlay);
        rvStickerGrid = (RecyclerView) findViewById(R.id.rvStickerMenu);

        // Image Views
        imageView = (ImageView) findViewById(R.id.imageView);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        ivFrame = (ImageView) findViewById(R.id.ivFrame);
        ivBlurBack = (ImageView) findViewById(R.id.ivBlurBack);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuImageView);

        // Edit Size Items
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBarStroke = (SeekBar) findViewById(R.id.seekBarStroke);
        // Stroke width slider for the selected text: 0 clears the stroke by making its color
        // transparent, and any other value restores selectedStrokeColor and sets the size to
        // progress * 0.3, truncated, so 10 gives 3 and 100 gives 30.
        seekBarStroke.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0 && (findViewById(selectedView) instanceof TextArt))
                    ((TextArt) findViewById(selectedView)).setStrokeColor(Color.TRANSPARENT);
                else if ((findViewById(selectedView) instanceof TextArt)) {
                    ((TextArt) findViewById(selectedView)).setStrokeColor(selectedStrokeColor);
                    ((TextArt) findViewById(selectedView)).setStrokeSize((int) (progress * 0.3f));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Shadow Layout
        chkTextShadow = (SlideSwitch) findViewById(R.id.chkTextShadow);
        chkInnerShadow = (SlideSwitch) findViewById(R.id.chkInnerShadow);
        // Both shadow switches start off, to match the text views, which are created without a
        // shadow.
        chkTextShadow.setChecked(false);
        chkInnerShadow.setChecked(false);
        xoffset = (SeekBar) findViewById(R.id.xoffset);
        xoffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Maps each 0..100 slider to a -9..9 offset, so 50 gives 0 and 100 gives 9, as the
                // y slider and the shadow switch do; the inner-shadow switch uses -5..5.
                int offsetX = (int) ((-9) + ((18 * xoffset.getProgress()) / 100f));
                int offsetY = (int) ((-9) + ((18 * yoffset.getProgress()) / 100f));

                // Only a TextArt selection reacts. With the inner-shadow switch off, the
                // argument-less setInnerShadowColor runs first, then the shared offset is applied.
                if ((findViewById(selectedView) instanceof TextArt)) {
                    if (!chkInnerShadow.isChecked())
                        ((TextArt) findViewById(selectedView)).setInnerShadowColor();

                    ((TextArt) findViewById(selectedView)).setOffSet(offsetX, offsetY);

                }

            }
        });

        yoffset = (SeekBar) findViewById(R.id.yoffset);
        yoffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The cast truncates toward zero, so progress 75 gives -9 + 13.5 = 4.5, which
                // becomes 4, and progress 20 gives -9 + 3.6 = -5.4, which becomes -5.
                int offsetX = (int) ((-9) + ((18 * xoffset.getProgress()) / 100f));
                int offsetY = (int) ((-9) + ((18 * yoffset.getProgress()) / 100f));

                if ((findViewById(selectedView) instanceof TextArt)) {
                    if (!chkInnerShadow.isChecked())
                        ((TextArt) findViewById(selectedView)).setInnerShadowColor();
                    ((TextArt) findViewById(selectedView)).setOffSet(offsetX, offsetY);
                }
            }
        });


        // Status 0 turns the outer shadow on: it applies color[0] and at once sets the offsets
        // from the current sliders, so the shadow appears where the sliders point. Any other
        // status sets the shadow color to transparent. The Status flag is only logged.
        chkTextShadow.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlideSwitch ss, int statusSwitch) {
                boolean Status = false;
                if (statusSwitch == 0) {
                    if ((findViewById(selectedView) instanceof TextArt)) {
                        ((TextArt) findViewById(selectedView)).setShadowColor(color[0]);
                        int offsetX = (int) ((-9) + ((18 * xoffset.getProgress()) / 100f));
                        int offsetY = (int) ((-9) + ((18 * yoffset.getProgress()) / 100f));
                        ((TextArt) findViewById(selectedView)).setOffSet(offsetX, offsetY);
                    }
                    Status = true;
                } else {
                    if ((findViewById(selectedView) instanceof TextArt))
                        ((TextArt) findViewById(selectedView)).setShadowColor(Color.TRANSPARENT);
                }

                Log.e("Status", "" + Status);

            }
        });

        chkInnerShadow.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlideSwitch ss, int statusSwitch) {
                // For the inner shadow the offsets use a narrower -5..5 mapping: progress 100
                // gives 5 and progress 30 gives -5 + 3 = -2. The offsets are set before the color.
                if (statusSwitch == 0) {
                    if ((findViewById(selectedView) instanceof TextArt)) {
                        int offsetX = (int) ((-5) + ((10 * xoffset.getProgress()) / 100f));
                        int offsetY = (int) ((-5) + ((10 * yoffset.getProgress()) / 100f));
                        ((TextArt) findViewById(selectedView)).setOffSet(offsetX, offsetY);
                        ((TextArt) findViewById(selectedView)).setInnerShadowColor(color[0]);
                    }
                } else {
                    if ((findViewById(selectedView) instanceof TextArt))
                        ((TextArt) findViewById(selectedView)).setInnerShadowColor(Color.TRANSPARENT);
                }
            }
        });


        // OnClickListener

        ll_text_gradient_shuffle.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_done.setOnClickListener(this);
        ll_sticker.setOnClickListener(this);
        ll_text_gradient_showmenu.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_frame.setOnClickListener(this);
        ll_adjust.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        ll_brightness.setOnClickListener(this);
        ll_contrast.setOnClickListener(this);
        ll_blur.setOnClickListener(this);
        ll_sharpness.setOnClickListener(this);
        ll_saturation.setOnClickListener(this);

        // Menu BackGround OnClickListener
        rl_edit_image.setOnClickListener(this);
        rl_container.setOnClickListener(this);

        // Menu Text OnClickListener
        ll_text_color.setOnClickListener(this);
        ll_text_style.setOnClickListener(this);
        ll_text_alignment.setOnClickListener(this);
        ll_text_stroke.setOnClickListener(this);
        ll_text_gradient.setOnClickListener(this);
        ll_text_shadow.setOnClickListener(this);
        ll_text_align_left.setOnClickListener(this);
        ll_text_align_center.setOnClickListener(this);
        ll_text_align_right.setOnClickListener(this);

        // Crop OnClickListener
        ll_crop.setOnClickListener(this);
        ll_crop_free.setOnClickListener(this);
        ll_crop_1_1.setOnClickListener(this);
        ll_crop_4_6.setOnClickListener(this);
        ll_crop_6_4.setOnClickListener(this);
        ll_crop_16_9.setOnClickListener(this);

        //Buttons
        btnApplyGradient.setOnClickListener(this);

    }

    /**
     * Loads imagePath asynchronously; the adapters, the text panel and the three image views are
     * only set up once loading completes, so a failed or cancelled load leaves every panel empty.
     */
    private void SetImage() {
        imageLoader.loadImage(imagePath, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          final Bitmap bitmap) {

                // Layout sizing is posted to rl_container, so it runs after this callback, once
                // the container has been measured.
                SetLayoutParams(bitmap);
                SetAdapter();
                setGradientListAdapter();
                SetAdapterSticker();
                setStickerGridMenuAdapter();
                SetAdapterFilter();
                SetAdapterOverlays();

                DefineTextPanelItems();
                // The same bitmap goes into the normal view, the GPU view (the adjust and filter
                // input) and the blurred backdrop.
                imageView.setImageBitmap(bitmap);
                gpuImageView.setImage(bitmap);
                bitmapGPU = bitmap;
                ivBlurBack.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    private float imgRatio, ratio, height, width;

    /**
     * Fits the bitmap inside rl_container while keeping its aspect ratio and stores the fitted
     * size in width and height, which SetImageCrop later reuses to size the crop view.
     */
    private void SetLayoutParams(final Bitmap bitmap) {
        rl_container.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null)
                    return;
                // Example: a 1000x800 container (ratio 1.25) and a 2000x1000 bitmap (ratio 2.0)
                // take the else branch, giving width 1000 and height 1000 * 1000 / 2000 = 500.
                ratio = rl_container.getWidth() * 1.0f / rl_container.getHeight();
                imgRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();

                // A container wider than the image fits by height; otherwise it fits by width.
                if (ratio > imgRatio) {
                    height = rl_container.getHeight();
                    width = height * bitmap.getWidth() / bitmap.getHeight();
                } else {
                    width = rl_container.getWidth();
                    height = width * bitmap.getHeight() / bitmap.getWidth();
                }

                // The border frame is 20 px smaller than the fitted size and the image and crop
                // layouts 30 px smaller, all centred, so with 1000x500 the border is 980x480 and
                // the image 970x470.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) width - 20, (int) height - 20);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rl_edit_content_border.setLayoutParams(lp);

                lp = new RelativeLayout.LayoutParams((int) width - 30, (int) height - 30);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rl_edit_image.setLayoutParams(lp);
                rl_crop_layout.setLayoutParams(lp);
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Each menu tap hides the sticker grid, sets the title, hides the footer through Func and
        // opens its own panel, while the two background ids close the text panels.
        switch (v.getId()) {

            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.ll_sticker:
                rlStickerGridMenuContainer.setVisibility(View.GONE);
                ctvTitle.setText(R.string.sticker);
                Func(v.getId());
                GroupFilterChange(v.getId());
                ll_panel_sticker.setVisibility(View.VISIBLE);
                // The first time the panel opens, the list jumps to item 20 and then
                // smooth-scrolls back to 0 after 500 ms; the flag is cleared inside the delayed
                // runnable, so the animation plays once per activity.
                if (flagFirstSticker) {
                    rvSticker.scrollToPosition(20);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rvSticker.smoothScrollToPosition(0);
                            flagFirstSticker = false;
                        }
                    }, 500);
                }
                break;

            case R.id.ll_frame:
                rlStickerGridMenuContainer.setVisibility(View.GONE);
                ctvTitle.setText(R.string.overlay);

                Func(v.getId());
                GroupFilterChange(v.getId());
                ll_panel_frame.setVisibility(View.VISIBLE);
                if (flagFirstOverlays) {
                    rvOverlay.scrollToPosition(10);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rvOverlay.smoothScrollToPosition(0);
                            flagFirstOverlays = false;
                        }
                    }, 500);
                }
                break;
            // These two items only change which parts of the text panel are shown; see TextFunc.
            case R.id.ll_text_gradient_showmenu:
                TextFunc(v.getId());
                break;

            case R.id.ll_text_gradient_shuffle:
                TextFunc(v.getId());
                break;

            case R.id.ll_text:
                rlStickerGridMenuContainer.setVisibility(View.GONE);
                // Adds a new text view and makes it the current selection.
                AddTextArtView();
                break;

            case R.id.ll_adjust:
                rlStickerGridMenuContainer.setVisibility(View.GONE);
                ctvTitle.setText(R.string.photo_enhancement);
                // Opening the adjust panel resets all five adjust icons; no adjust item is picked,
                // and the slider stays hidden until one of them is tapped and calls Adjust.
                GroupFilterResetSelection();
                Func(v.getId());
                ll_panel_adjust.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_filter:
                rlStickerGridMenuContainer.setVisibility(View.GONE);
                ctvTitle.setText(R.string.filter);

                Func(v.getId());
                GroupFilterChange(v.getId());
                ll_panel_filter.setVisibility(View.VISIBLE);
                if (flagFirstFilter) {
                    rvFilter.scrollToPosition(20);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rvFilter.smoothScrollToPosition(0);
                            flagFirstFilter = false;
                        }
                    }, 500);
                }
                break;

            case R.id.rl_container:
            case R.id.rl_edit_image:
                DisableAll();
                // A tap on the background deselects every child view; if any text panel was open,
                // it is closed, the footer comes back, and a visible GPU view is captured into
                // imageView.
                if (ll_panel_text.getVisibility() == View.VISIBLE || ll_panel_gradient.getVisibility() == View.VISIBLE ||
                        ll_panel_stroke.getVisibility() == View.VISIBLE || ll_panel_shadow.getVisibility() == View.VISIBLE) {

                    ctvTitle.setText(R.string.edit);
                    ll_panel_text.setVisibility(View.GONE);
                    ll_panel_gradient.setVisibility(View.GONE);
                    ll_panel_stroke.setVisibility(View.GONE);
                    ll_panel_shadow.setVisibility(View.GONE);
                    ll_panel_footer.setVisibility(View.VISIBLE);

                    if (rl_edit_gpuView.getVisibility() == View.VISIBLE) {
                        try {
                            bitmapGPU = gpuImageView.capture();
                            imageView.setImageBitmap(bitmapGPU);
                            rl_edit_gpuView.setVisibility(View.INVISIBLE);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // From here on selectedView names rl_edit_image, so text handlers guarded by
                // instanceof TextArt ignore later input until a text view is tapped.
                selectedView = rl_edit_image.getId();
                break;
            case R.id.ll_crop:
                rlStickerGridMenuContainer.setVisibility(View.GONE);
                ctvTitle.setText(R.string.crop);
                // Crop starts unlocked; the ratio items below then lock or free the crop box.
                SetImageCrop();
                ll_panel_crop.setVisibility(View.VISIBLE);
                ll_panel_footer.setVisibility(View.GONE);
                cropImageView.setFixedAspectRatio(false);
                break;

            case R.id.ll_brightness:
                Adjust(v.getId());
                break;
            case R.id.ll_contrast:
                Adjust(v.getId());
                break;
            case R.id.ll_blur:
                Adjust(v.getId());
                break;
            case R.id.ll_sharpness:
                Adjust(v.getId());
                break;
            case R.id.ll_saturation:
                Adjust(v.getId());
                break;

            case R.id.ll_done:
                Done();
                break;

            case R.id.ll_text_color:
                TextFunc(v.getId());
                break;
            case R.id.ll_text_style:
                TextFunc(v.getId());
                break;
            case R.id.ll_text_stroke:
                TextFunc(v.getId());
                break;
            case R.id.ll_text_alignment:
                TextFunc(v.getId());
                break;
            case R.id.ll_text_gradient:
                TextFunc(v.getId());
                break;
            case R.id.ll_text_shadow:
                TextFunc(v.getId());
                break;

            case R.id.ll_text_align_center:
                // Each alignment keeps the text vertically centred and changes only its horizontal
                // gravity; nothing happens unless a TextArt is selected.
                if ((findViewById(selectedView) instanceof TextArt))
                    ((TextArt) findViewById(selectedView)).setTextGravity(Gravity.CENTER_HORIZONTAL
                            | Gravity.CENTER_VERTICAL);
                break;
            case R.id.ll_text_align_left:
                if ((findViewById(selectedView) instanceof TextArt))
                    ((TextArt) findViewById(selectedView)).setTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                break;
            case R.id.ll_text_align_right:
                if ((findViewById(selectedView) instanceof TextArt))
                    ((TextArt) findViewById(selectedView)).setTextGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;

            case R.id.ll_crop_free:
                cropImageView.setFixedAspectRatio(false);
                break;
            case R.id.ll_crop_1_1:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 1);
                break;
            // Width and height ratio: 4:6 gives a portrait box, 6:4 a landscape one.
            case R.id.ll_crop_4_6:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 6);
                break;
            case R.id.ll_crop_6_4:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(6, 4);
                break;
            case R.id.ll_crop_16_9:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);
                break;
            // Switches the selected text from flat colors to shader mode before a random gradient
            // is drawn; the cast expects selectedView to be a TextArt.
            case R.id.btnApplyGradient:
                AutoResizeTextView autoResizeTextView = ((TextArt) findViewById(selectedView)).getTextViewArt();
                autoResizeTextView.setColorsApplied(false);
                autoResizeTextView.setShaderApplied(true);
                applyGradient();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the selected text with a random gradient sized to its text view, then applies the mask
     * chosen in rgGradient. Nothing happens while selectedView is still 0, and a missing view is
     * only logged.
     */
    private void applyGradient() {
        if (selectedView != 0) {
            Log.e("selectedview", "not null");
            AutoResizeTextView textView;
            TextArt layoutText = (TextArt) findViewById(selectedView);
            if (layoutText != null) {
                Log.e("textart", "not null");
                textView = layoutText.getTextViewArt();
                textView.setTextColor(color[5]);
                Shader shaderBitmap=null;
                int width = textView.getWidth();
                int height = textView.getHeight();
                Log.e("height Width", height + " " + width);
                // The gradient is built at the text view's current size, so a view that has not
                // been laid out yet reports 0 for both sides.
                Point iconSize = new Point(width, height);
                GradientManager loader = new GradientManager(context, iconSize);
                Random random = new Random();
                // nextInt(3) returns 0, 1 or 2; cases 0 and 2 both choose a linear gradient, so
                // linear is picked two times in three and radial once.
                int i = random.nextInt(3);
                switch (i) {
                    case 0:
                        Log.e("shader", "0");
                        shaderBitmap = loader.getRandomLinearGradient();
                        break;
                    case 1:
                        Log.e("shader", "1");
                        shaderBitmap = loader.getRandomRadialGradient();
                        break;
                    case 2:
                        Log.e("shader", "2");
                        shaderBitmap = loader.getRandomLinearGradient();

                        break;
                    default:
                        Log.e("shader", "default");
                        shaderBitmap = loader.getRandomLinearGradient();
                        break;
                }
                // Mask filters such as EmbossMaskFilter need software rendering on
                // hardware-accelerated views, so the text view is switched to a software layer
                // before the mask is set.
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.setShaderApplied(true);
                textView.setColorsApplied(false);
                textView.setShader(shaderBitmap);
                // rb_normal removes any mask; if no radio button is checked, none of the cases
                // match and the current mask is kept.
                switch (rgGradient.getCheckedRadioButtonId()) {
                    case R.id.rb_normal:
                        Log.e("radiobtn", "normal");
                        textView.getPaint().setMaskFilter(null);
                        break;
                    case R.id.rb_deboss:
                        Log.e("radiobtn", "deboss");
                        // EmbossMaskFilter takes a light direction, ambient light, specular
                        // strength and blur radius; deboss uses light from direction (0, -1, 0.5)
                        // with blur 7, emboss uses (1, 5, 1) with blur 7.
                        EmbossMaskFilter filter = new EmbossMaskFilter(new float[]{0, -1, 0.5f}, .8f, 13, 7);
                        textView.getPaint().setMaskFilter(filter);
                        break;
                    case R.id.rb_emboss:
                        Log.e("radiobtn", "emboss");
                        EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1, 5, 1}, .8f, 8, 7);
                        textView.getPaint().setMaskFilter(emboss);
                        break;
                }
            } else
                Log.e("textart", "null");
        }
    }

    /**
     * Captures the current image, including any GPU result shown in imageView, and makes it the
     * input of imageView, the GPU view and the crop view, so the crop works on what the user sees.
     * It needs width and height from SetLayoutParams; until that has run they are 0.
     */
    private void SetImageCrop() {
        DisableAll();
        Bitmap bitmap = new AISCommon(context).getBitmapFromView(imageView);
        imageView.setImageBitmap(bitmap);
        gpuImageView.setImage(bitmap);
        cropImageView.setImageBitmap(bitmap);
        bitmapGPU = bitmap;
        // The editable image is hidden, not removed, so onBackPressed can show it again when crop
        // is left.
        rl_edit_image.setVisibility(View.INVISIBLE);

        // The crop view takes the full fitted size, without the 20 and 30 px margins used for the
        // edit layouts.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) width, (int) height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        cropImageView.setLayoutParams(lp);
        rl_crop_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the cropped bitmap as the new picture, refits the layout to its shape, and closes the
     * crop screen through onBackPressed, which sees rl_crop_layout still visible.
     */
    private void DoneImageCrop() {
        Bitmap bitmap = cropImageView.getCroppedImage();
        SetLayoutParams(bitmap);
        imageView.setImageBitmap(bitmap);
        gpuImageView.setImage(bitmap);
        bitmapGPU = bitmap;
        onBackPressed();
    }

    // Filter Functions

    private void ResetFilter() {

        // Sets the filter strength to 0 and rebuilds the full chain, so the adjust values are kept
        // while the lookup filter no longer changes the image.
        svFilter = 0;
        FilterGroup();
    }

    /**
     * Builds a new chain on each call: brightness, contrast, sharpen, saturation, Gaussian blur,
     * then the lookup image at selectedLookup. Each stage goes through its own FilterAdjuster with
     * the matching stored value. The group replaces whatever filter the GPU view had.
     */
    private void FilterGroup() {

        List<GPUImageFilter> filters = new LinkedList<>();

        // Each stage is created, adjusted to its stored value and added to the list in turn;
        // mFilter and mFilterAdjuster are reused as scratch for every stage.
        mFilter = new GPUImageBrightnessFilter(3 / 2f);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(brightValue);
        filters.add(mFilter);

        mFilter = new GPUImageContrastFilter(4 / 2f);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(contrastValue);
        filters.add(mFilter);

        GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
        sharpenFilter.setSharpness(4 / 2f);
        mFilter = sharpenFilter;
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(sharpValue);
        filters.add(mFilter);

        mFilter = new GPUImageSaturationFilter(3 / 2f);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(satuValue);
        filters.add(mFilter);

        mFilter = new GPUImageGaussianBlurFilter();
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        // The blur value is tripled before it is adjusted, so slider value 20 is passed on as 60.
        mFilterAdjuster.adjust(blurValue * 3);
        filters.add(mFilter);

        // The lookup bitmap is decoded from resources on each rebuild, which happens on every
        // slider move.
        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
        lookupFilter.setBitmap(BitmapFactory
                .decodeResource(getResources(),
                        lookup_id[selectedLookup]));
        mFilter = lookupFilter;
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(svFilter);
        filters.add(mFilter);

        // add the filter to filtergroup
        GPUImageFilterGroup group = new GPUImageFilterGroup(filters);

        // requestRender draws the new group at once instead of waiting for the next frame request.
        gpuImageView.setFilter(group);
        gpuImageView.requestRender();
        // mFilter ends up holding the whole group, not the last stage.
        mFilter = group;
    }

    /**
     * Puts every adjust icon back to its unselected drawable. The arrays iconIds and
     * iconDrawables are matched by index.
     */
    private void GroupFilterResetSelection() {
        int[] iconIds = new int[]{
                R.id.ivBrightness, R.id.ivContrast, R.id.ivSharpness,
                R.id.ivSaturation, R.id.ivBlur};
        int[] iconDrawables = new int[]{
                R.drawable.ic_brightness, R.drawable.ic_contrast,
                R.drawable.ic_color_color, R.drawable.ic_temprature,
                R.drawable.ic_blur};

        // The two arrays are read by the same index, so the fourth id, ivSaturation, always gets
        // ic_temprature.
        for (int j = 0; j < iconIds.length; j++) {
            ImageView iv = (ImageView) findViewById(iconIds[j]);
            iv.setImageDrawable(ContextCompat.getDrawable(context, iconDrawables[j]));
        }
    }

    /**
     * Highlights the icon for id, which only matches when id is one of the adjust items. It
     * records id as the slider target and reloads the shared seekBar with that target's stored
     * value. The parallel arrays itemIds, iconIds, iconDrawables and selectedIconDrawables must
     * stay the same length and in the same order.
     */
    private void GroupFilterChange(int id) {

        int[] itemIds = new int[]{
                R.id.ll_brightness, R.id.ll_contrast, R.id.ll_sharpness,
                R.id.ll_saturation, R.id.ll_blur};

        int[] iconIds = new int[]{
                R.id.ivBrightness, R.id.ivContrast, R.id.ivSharpness,
                R.id.ivSaturation, R.id.ivBlur};

        int[] iconDrawables = new int[]{
                R.drawable.ic_brightness, R.drawable.ic_contrast,
                R.drawable.ic_color_color, R.drawable.ic_temprature,
                R.drawable.ic_blur};
        int[] selectedIconDrawables = new int[]{
                R.drawable.ic_adjust_brightness_s, R.drawable.ic_adjust_contrast_s,
                R.drawable.ic_adjust_color_s, R.drawable.ic_adjust_temprature_s,
                R.drawable.ic_adjust_blur_s};
        for (int t = 0; t < itemIds.length; t++) {
            if (id == itemIds[t]) {
                ImageView iv = (ImageView) findViewById(iconIds[t]);
                iv.setImageDrawable(ContextCompat.getDrawable(context, selectedIconDrawables[t]));
            } else {
                ImageView iv = (ImageView) findViewById(iconIds[t]);
                iv.setImageDrawable(ContextCompat.getDrawable(context, iconDrawables[t]));
            }
        }
        // selectedAdjust must change before setProgress below: if the progress changes, the
        // listener already attached fires and writes the new progress into the value
        // selectedAdjust names.
        selectedAdjust = id;

        // Converts the stored value back to a 0..100 slider position. The first tap on an item
        // with no case here, such as ll_sticker, leaves it at 0.
        int progress = 0;
        switch (id) {
            case R.id.ll_brightness:
                // Inverse of range(progress, 20, 80): brightness 50 gives (50 - 20) * 10 / 6 = 50,
                // and range(50, 20, 80) = 60 * 50 / 100 + 20 = 50 again.
                progress = (brightValue - minvalue) * 10 / 6;
                break;
            case R.id.ll_contrast:
                progress = (contrastValue - minvalue) * 10 / 6;
                break;
            case R.id.ll_sharpness:
                progress = sharpValue;
                break;
            case R.id.ll_saturation:
                progress = satuValue;
                break;
            case R.id.ll_blur:
                progress = blurValue;
                break;

            case R.id.ll_filter:
                progress = svFilter;
                break;
            case R.id.ll_frame:
                // Inverse of range(progress, 20, 100): svFrame 40 gives (40 - 20) * 10 / 8 = 25,
                // and range(25, 20, 100) = 80 * 25 / 100 + 20 = 40 again.
                progress = (svFrame - minvalue) * 10 / 8;
                break;
        }
        seekBar.setProgress(progress);

        // A fresh listener is attached each time; it reads selectedAdjust when the slider moves,
        // not when it was attached.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean b) {

                // Brightness and contrast map 0..100 onto 20..80, sharpness, saturation, blur and
                // filter strength take the raw progress, and the overlay maps onto 20..100.
                switch (selectedAdjust) {
                    case R.id.ll_brightness:
                        brightValue = (int) range(progress, minvalue, 80f);
                        break;
                    case R.id.ll_contrast:
                        contrastValue = (int) range(progress, minvalue, 80f);
                        break;
                    case R.id.ll_sharpness:
                        sharpValue = progress;
                        break;
                    case R.id.ll_saturation:
                        satuValue = progress;
                        break;
                    case R.id.ll_blur:
                        blurValue = progress;
                        break;

                    case R.id.ll_filter:
                        svFilter = progress;
                        break;
                    case R.id.ll_frame:
                        // The overlay changes only ivFrame's alpha, e.g. progress 100 gives 100
                        // and alpha 1.0, and progress 0 gives 20 and alpha 0.2.
                        svFrame = (int) range(progress, minvalue, 100f);
                        ivFrame.setAlpha(svFrame * 1.0f / 100);
                        break;
                }

                // Rebuilds the GPU chain on every slider move, including overlay moves.
                FilterGroup();
            }
        });
    }

    /**
     * Picks one adjust item: shows the slider, loads it with that item's value and makes sure the
     * GPU view is showing.
     */
    private void Adjust(int id) {
        ll_seekbar.setVisibility(View.VISIBLE);
        GroupFilterChange(id);
        rl_edit_gpuView.setVisibility(View.VISIBLE);
        gpuImageView.setVisibility(View.VISIBLE);
        gpuImageView.requestRender();
    }

    /**
     * Prepares the shared areas for a main menu tool: it always hides the footer, and shows the
     * slider only when a frame or filter has already been chosen. Filter and adjust also bring up
     * the GPU view.
     */
    private void Func(int id) {
        ll_panel_footer.setVisibility(View.GONE);
        switch (id) {
            case R.id.ll_sticker:
                break;
            case R.id.ll_frame:
                if (selectedFrame > 0)
                    ll_seekbar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_filter:
                rl_edit_gpuView.setVisibility(View.VISIBLE);
                gpuImageView.setVisibility(View.VISIBLE);
                gpuImageView.requestRender();
                if (selectedFilter > 0)
                    ll_seekbar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_adjust:
                rl_edit_gpuView.setVisibility(View.VISIBLE);
                gpuImageView.setVisibility(View.VISIBLE);
                gpuImageView.requestRender();
                break;
        }
    }

    // Text Sticker Functions

    private void TextFunc(int id) {
        // Switches between the parts of the text panel; color, style, alignment and the gradient
        // list share ll_panel_text, while stroke, shadow and gradient open their own panels in its
        // place.
        switch (id) {
            case R.id.ll_text_color:
                ll_panel_text.setVisibility(View.VISIBLE);
                hlColor.setVisibility(View.VISIBLE);
                llFontsContainer.setVisibility(View.GONE);
                hlGradientList.setVisibility(View.GONE);
                ll_text_panel_align.setVisibility(View.GONE);
                ll_text_gradient_shuffle_container.setVisibility(View.GONE);
                break;
            case R.id.ll_text_style:
                ll_panel_text.setVisibility(View.VISIBLE);
                ll_panel_text.setGravity(Gravity.BOTTOM);
                llFontsContainer.setVisibility(View.VISIBLE);
                hlColor.setVisibility(View.GONE);
                hlGradientList.setVisibility(View.GONE);
                ll_text_panel_align.setVisibility(View.GONE);
                ll_text_gradient_shuffle_container.setVisibility(View.GONE);
                break;
            case R.id.ll_text_stroke:
                ll_panel_text.setVisibility(View.GONE);
                llFontsContainer.setVisibility(View.GONE);
                ll_panel_stroke.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_text_alignment:
                ll_panel_text.setVisibility(View.VISIBLE);
                llFontsContainer.setVisibility(View.GONE);
                hlColor.setVisibility(View.GONE);
                hlGradientList.setVisibility(View.GONE);
                ll_text_panel_align.setVisibility(View.VISIBLE);
                ll_text_gradient_shuffle_container.setVisibility(View.GONE);
                break;

            case R.id.ll_text_gradient_showmenu:
                ll_panel_text.setVisibility(View.VISIBLE);
                hlColor.setVisibility(View.GONE);
                llFontsContainer.setVisibility(View.GONE);
                hlGradientList.setVisibility(View.VISIBLE);
                ll_text_panel_align.setVisibility(View.GONE);
                ll_text_gradient_shuffle_container.setVisibility(View.GONE);
                break;

            case R.id.ll_text_shadow:
                ll_panel_text.setVisibility(View.GONE);
                llFontsContainer.setVisibility(View.GONE);
                ll_panel_shadow.setVisibility(View.VISIBLE);
                break;

            // Shuffle only changes the parts inside the text panel and leaves ll_panel_text's own
            // visibility as it is.
            case R.id.ll_text_gradient_shuffle:
                hlColor.setVisibility(View.GONE);
                hlGradientList.setVisibility(View.GONE);
                llFontsContainer.setVisibility(View.GONE);
                ll_text_panel_align.setVisibility(View.GONE);
                ll_text_gradient_shuffle_container.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_text_gradient:
                ll_panel_text.setVisibility(View.GONE);
                llFontsContainer.setVisibility(View.GONE);
                ll_panel_gradient.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Back steps out one level: crop first, then any open panel, and only from the main footer
     * does it ask before leaving.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Leaving crop shows the unchanged image again; the crop is only applied through Done.
        if (rl_crop_layout.getVisibility() == View.VISIBLE) {
            rl_crop_layout.setVisibility(View.INVISIBLE);
            ll_panel_crop.setVisibility(View.GONE);
            ll_panel_footer.setVisibility(View.VISIBLE);
            rl_edit_image.setVisibility(View.VISIBLE);
            ctvTitle.setText(R.string.edit);
            return;
        } else if (rl_edit_gpuView.getVisibility() == View.VISIBLE) {
            try {
                bitmapGPU = gpuImageView.capture();
                imageView.setImageBitmap(bitmapGPU);
                rl_edit_gpuView.setVisibility(View.INVISIBLE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (ll_panel_adjust.getVisibility() == View.VISIBLE ||
                ll_panel_frame.getVisibility() == View.VISIBLE ||
                ll_panel_sticker.getVisibility() == View.VISIBLE ||
                ll_panel_text.getVisibility() == View.VISIBLE ||
                ll_panel_filter.getVisibility() == View.VISIBLE ||
                ll_panel_gradient.getVisibility() == View.VISIBLE ||
                ll_panel_stroke.getVisibility() == View.VISIBLE ||
                ll_panel_shadow.getVisibility() == View.VISIBLE) {
            ctvTitle.setText(R.string.edit);

            rlStickerGridMenuContainer.setVisibility(View.GONE);
            // Cleared so the next tap on a sticker category reloads its grid.
            stickerCatPos = -1;
            llFontsContainer.setVisibility(View.GONE);
            ll_panel_adjust.setVisibility(View.GONE);
            ll_panel_frame.setVisibility(View.GONE);
            ll_panel_sticker.setVisibility(View.GONE);
            ll_panel_text.setVisibility(View.GONE);
            ll_panel_gradient.setVisibility(View.GONE);
            ll_panel_stroke.setVisibility(View.GONE);
            ll_panel_shadow.setVisibility(View.GONE);
            ll_panel_filter.setVisibility(View.GONE);
            ll_seekbar.setVisibility(View.GONE);
            ll_panel_footer.setVisibility(View.VISIBLE);
        } else {
            // Nothing was open, so leaving needs confirmation in the exit dialog.
            ShowExitAlert();
        }

    }


    /**
     * Wires the text color, stroke, gradient and shadow pickers and the font grid. Every handler
     * looks up selectedView when it runs, so it acts on whichever text is selected at that moment.
     */
    private void DefineTextPanelItems() {
        // Color Adapter
        new AdapterColor(this, color);
        // Picking a flat color first switches the text out of shader mode at touch start; the
        // color handler casts without checking, so it expects a TextArt to be selected.
        hlColor.setmOnColorSeekbarChangeListener(new BaseColorSeekbar.OnColorSeekbarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int i, boolean formUser) {
                ((TextArt) findViewById(selectedView)).setColorText(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AutoResizeTextView autoResizeTextView = ((TextArt) findViewById(selectedView)).getTextViewArt();
                autoResizeTextView.setColorsApplied(true);
                autoResizeTextView.setShaderApplied(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Stores the picked color in selectedStrokeColor, so the stroke slider can restore it
        // after being dragged to 0.
        hlColorStroke.setmOnColorSeekbarChangeListener(new BaseColorSeekbar.OnColorSeekbarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int i, boolean b) {
                ((TextArt) findViewById(selectedView)).setStrokeColor(i);
                selectedStrokeColor = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The three gradient color pickers, top, bottom and centre, also switch the text to
        // flat-color mode at touch start before each sets its own stop.
        hlColorTop.setmOnColorSeekbarChangeListener(new BaseColorSeekbar.OnColorSeekbarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int i, boolean b) {
                ((TextArt) findViewById(selectedView)).setGradientTop(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AutoResizeTextView autoResizeTextView = ((TextArt) findViewById(selectedView)).getTextViewArt();
                autoResizeTextView.setColorsApplied(true);
                autoResizeTextView.setShaderApplied(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        hlColorBottom.setmOnColorSeekbarChangeListener(new BaseColorSeekbar.OnColorSeekbarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int i, boolean b) {
                ((TextArt) findViewById(selectedView)).setGradientBottom(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AutoResizeTextView autoResizeTextView = ((TextArt) findViewById(selectedView)).getTextViewArt();
                autoResizeTextView.setColorsApplied(true);
                autoResizeTextView.setShaderApplied(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        hlColorCenter.setmOnColorSeekbarChangeListener(new BaseColorSeekbar.OnColorSeekbarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int i, boolean b) {
                ((TextArt) findViewById(selectedView)).setGradientCenter(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AutoResizeTextView autoResizeTextView = ((TextArt) findViewById(selectedView)).getTextViewArt();
                autoResizeTextView.setColorsApplied(true);
                autoResizeTextView.setShaderApplied(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The shadow color is set first; then the switches decide the result: with chkTextShadow
        // checked both shadows go transparent, otherwise with chkInnerShadow checked the outer
        // shadow takes the color, and with neither checked the inner shadow takes it.
        hlColorShadow.setmOnColorSeekbarChangeListener(new BaseColorSeekbar.OnColorSeekbarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int i, boolean b) {
                if ((findViewById(selectedView) instanceof TextArt)) {
                    ((TextArt) findViewById(selectedView)).setShadowColor(i);
                }
                if ((findViewById(selectedView) instanceof TextArt)) {

                    TextArt textArt = (TextArt) findViewById(selectedView);
                    if (chkTextShadow.isChecked()) {

                        textArt.setShadowColor(Color.TRANSPARENT);
                        textArt.setInnerShadowColor(Color.TRANSPARENT);

                    } else if (chkInnerShadow.isChecked()) {

                        textArt.setShadowColor(i);

                    } else {

                        textArt.setInnerShadowColor(i);

                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        AssetManager assetManager = getAssets();
        try {
            // Lists the files in the assets "Font" folder as the font grid's entries.
            list = assetManager.list("Font");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The font grid shows three columns.
        AdapterFontsGrid adapterFonts = new AdapterFontsGrid(context, new ArrayList<>(Arrays.asList(list)));
        rvFonts.setLayoutManager(new GridLayoutManager(context, 3));
        adapterFonts.setOnFontSelectedListener(new AdapterFontsGrid.OnFontSelected() {

            @Override
            public void onSelected(String fontName) {
                // The chosen name is used as the asset path as given, and the font grid closes
                // once a TextArt has its new font.
                if ((findViewById(selectedView) instanceof TextArt)) {
                    ((TextArt) findViewById(selectedView)).setFont(Typeface.createFromAsset(getAssets(), fontName));
                    llFontsContainer.setVisibility(View.GONE);
                }
            }
        });
        rvFonts.setAdapter(adapterFonts);

    }


    /**
     * Deselects everything, then adds a new TextArt under the next counter id and selects it, so
     * the text controls act on it straight away.
     */
    private void AddTextArtView() {

        DisableAll();

        counter++;
        final TextArt tv = new TextArt(context);
        tv.setId(counter);
        rl_edit_image.addView(tv);
        // A tap later on this view shows the text color panel, hides every other panel and selects
        // it again.
        selectedView = counter;
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raised above the other children, so the tapped text is drawn on top and gets
                // later touches first.
                tv.bringToFront();

                ll_panel_text.setVisibility(View.VISIBLE);
                hlColor.setVisibility(View.VISIBLE);
                hlGradientList.setVisibility(View.GONE);
                ll_text_panel_align.setVisibility(View.GONE);

                ll_panel_sticker.setVisibility(View.GONE);
                ll_panel_filter.setVisibility(View.GONE);
                ll_panel_sticker.setVisibility(View.GONE);
                ll_panel_adjust.setVisibility(View.GONE);
                ll_panel_frame.setVisibility(View.GONE);
                ll_panel_footer.setVisibility(View.GONE);
                ll_panel_gradient.setVisibility(View.GONE);
                ll_panel_stroke.setVisibility(View.GONE);
                ll_panel_shadow.setVisibility(View.GONE);
                ll_seekbar.setVisibility(View.GONE);
                Log.e("SelectId", "" + v.getId());
                ctvTitle.setText(R.string.text);
                // Deselecting everything here also removes any other text view that was left
                // empty.
                DisableAll();
                selectedView = tv.getId();
            }
        });
        // When the text view closes itself, all panels hide and the footer returns.
        tv.setOnCloseListner(new TextArt.OnCloseListener() {
            @Override
            public void close() {
                HideAllPanels();
            }
        });
    }

    /**
     * Deselects every sticker and text child of rl_edit_image and removes text views that are
     * still empty. It then captures a visible GPU view into imageView and hides the slider and GPU
     * view.
     */
    private void DisableAll() {
        for (int i = 0; i < rl_edit_image.getChildCount(); i++) {

            if (rl_edit_image.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) findViewById(rl_edit_image.getChildAt(i).getId())).disableAll();

            } else if (rl_edit_image.getChildAt(i) instanceof TextArt) {

                TextArt tv = (TextArt) findViewById(rl_edit_image.getChildAt(i).getId());
                tv.disableAll();

                // Removing a child shifts the later children down one index, so i is decremented
                // to test the child now at the same index. With children [empty text, sticker], i
                // returns to 0 and the sticker is still checked.
                if (tv.textViewArt.getText().toString().isEmpty()) {
                    rl_edit_image.removeView(tv);
                    i--;
                }
                // Runs once for each text child; if nothing has focus the call does nothing.
                hideKeyboard(this);

            }
        }

        if (rl_edit_gpuView.getVisibility() == View.VISIBLE) {
            try {
                ll_seekbar.setVisibility(View.GONE);
                bitmapGPU = gpuImageView.capture();
                imageView.setImageBitmap(bitmapGPU);
                rl_edit_gpuView.setVisibility(View.INVISIBLE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides every tool panel and the slider and shows the main footer; sticker and text views stay
     * on the image.
     */
    private void HideAllPanels() {
        ll_panel_text.setVisibility(View.GONE);
        ll_seekbar.setVisibility(View.GONE);
        ll_panel_sticker.setVisibility(View.GONE);
        ll_panel_filter.setVisibility(View.GONE);
        ll_panel_sticker.setVisibility(View.GONE);
        ll_panel_adjust.setVisibility(View.GONE);
        ll_panel_frame.setVisibility(View.GONE);
        ll_panel_gradient.setVisibility(View.GONE);
        ll_panel_stroke.setVisibility(View.GONE);
        ll_panel_shadow.setVisibility(View.GONE);
        ll_panel_footer.setVisibility(View.VISIBLE);
    }

    /**
     * Done commits the current step: it applies a pending crop, opens the save or share dialog
     * from the main footer, and otherwise keeps the GPU result and closes the open panels.
     */
    @SuppressWarnings("deprecation")
    private void Done() {

        DisableAll();
        ctvTitle.setText(R.string.edit);
        // Crop has priority; DoneImageCrop leaves crop through onBackPressed.
        if (rl_crop_layout.getVisibility() == View.VISIBLE) {
            DoneImageCrop();
        } else {

            // A visible footer means no tool panel is open, so done here means finishing the whole
            // picture.
            if (ll_panel_footer.getVisibility() != View.GONE) {
                ShowChooseAction();
            } else {
                if (rl_edit_gpuView.getVisibility() == View.VISIBLE) {
                    try {
                        bitmapGPU = gpuImageView.capture();
                        imageView.setImageBitmap(bitmapGPU);
                        rl_edit_gpuView.setVisibility(View.INVISIBLE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (ll_panel_adjust.getVisibility() == View.VISIBLE ||
                        ll_panel_text.getVisibility() == View.VISIBLE ||
                        ll_panel_sticker.getVisibility() == View.VISIBLE ||
                        ll_panel_frame.getVisibility() == View.VISIBLE ||
                        ll_panel_filter.getVisibility() == View.VISIBLE ||
                        ll_panel_gradient.getVisibility() == View.VISIBLE ||
                        ll_panel_stroke.getVisibility() == View.VISIBLE ||
                        ll_panel_shadow.getVisibility() == View.VISIBLE) {

                    ll_panel_adjust.setVisibility(View.GONE);
                    ll_panel_text.setVisibility(View.GONE);
                    ll_panel_sticker.setVisibility(View.GONE);
                    ll_panel_frame.setVisibility(View.GONE);
                    ll_panel_filter.setVisibility(View.GONE);
                    ll_seekbar.setVisibility(View.GONE);
                    ll_panel_gradient.setVisibility(View.GONE);
                    ll_panel_stroke.setVisibility(View.GONE);
                    ll_panel_shadow.setVisibility(View.GONE);
                    ll_panel_footer.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    /**
     * Asks the application to place an ad in adLayout; called from DefineView and again on every
     * resume.
     */
    void loadAd() {
        LinearLayout mLayout;
        mLayout = (LinearLayout) findViewById(R.id.adLayout);
        myApp.setAdToLayout(mLayout, context);
    }

    protected void onResume() {
        super.onResume();
        loadAd();
    }

    /**
     * Builds the save or share dialog once; its size is 2/3 of the screen width and 1/4 of its
     * height, e.g. 1080x1920 gives 720x480.
     */
    private void DialogChooseAction() {

        dialog_save_share = new Dialog(this);
        dialog_save_share.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_save_share.setContentView(R.layout.dialog_save_share);
        LinearLayout ll_share = (LinearLayout) dialog_save_share.findViewById(R.id.ll_share);
        LinearLayout ll_save = (LinearLayout) dialog_save_share.findViewById(R.id.ll_save);

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either action closes the dialog after it starts.
                Share();
                dialog_save_share.cancel();
            }
        });
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
                dialog_save_share.cancel();
            }
        });

        lp_dialog_save_share = new WindowManager.LayoutParams();
        lp_dialog_save_share.copyFrom(dialog_save_share.getWindow().getAttributes());
        int[] tmpscr = new AISCommon(context).getScreenSizeInPixels();
        lp_dialog_save_share.width = tmpscr[0] - (tmpscr[0] / 3);
        lp_dialog_save_share.height = tmpscr[1] / 4;
    }

    /**
     * The size worked out in DialogChooseAction is applied after show, each time the dialog opens,
     * together with a transparent window background.
     */
    private void ShowChooseAction() {
        dialog_save_share.show();
        dialog_save_share.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog_save_share.getWindow().setAttributes(lp_dialog_save_share);
    }

    /**
     * Shares a bitmap taken from rl_edit_image, so the image and every text and sticker on it are
     * included; a false result from the helper is shown as a short toast.
     */
    private void Share() {
        String sharingSting = getString(R.string.share_text);
        if (!aisCommon.shareBitmap(aisCommon.getBitmapFromView(rl_edit_image), "", sharingSting, "", 12))
            Toast.makeText(ActivityEdit.this, "App not installed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Saving waits for the permission result: only request code 24 with a granted result writes
     * the file, so a refusal saves nothing.
     */
    private void Save() {

        PermissionUtils.requestPermission(context, 24, new PermissionUtils.OnRequestedPermissionListener() {
            @Override
            public void onPermissionResult(int requestCode, boolean result) {
                if (requestCode == 24 && result) {

                    // Saves the rl_edit_image composite and opens ActivityShare with the file URI
                    // string under "path".
                    File file = aisCommon.saveBitmapToGallery(aisCommon.getBitmapFromView(rl_edit_image));

                    Intent i = new Intent(context, ActivityShare.class);
                    i.putExtra("path", Uri.fromFile(file).toString());
                    startActivity(i);

                    // The interstitial shows only if loaded; otherwise the user goes straight to
                    // the share screen.
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                    }

                }
            }
        });
    }

    /**
     * Builds the exit dialog once; it is 3/4 of the screen width and 1/3 of its height, e.g.
     * 1080x1920 gives 810x640.
     */
    private void DialogExitAlert() {

        dialog_exit_alert = new Dialog(this);
        dialog_exit_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_exit_alert.setContentView(R.layout.dialog_exit_alert);
        TextView tv_dialog_alert_message = (TextView) dialog_exit_alert.findViewById(R.id.tv_dialog_alert_message);
        tv_dialog_alert_message.setText(getResources().getString(R.string.alt_go_back_msg));
        LinearLayout ll_dialog_alert_done = (LinearLayout) dialog_exit_alert.findViewById(R.id.ll_dialog_alert_done);
        LinearLayout ll_dialog_alert_cancel = (LinearLayout) dialog_exit_alert.findViewById(R.id.ll_dialog_alert_cancel);

        ll_dialog_alert_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming finishes this activity and drops every unsaved edit.
                finish();
                dialog_exit_alert.cancel();
            }
        });
        ll_dialog_alert_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit_alert.cancel();
            }
        });

        lp_dialog_exit_alert = new WindowManager.LayoutParams();
        lp_dialog_exit_alert.copyFrom(dialog_exit_alert.getWindow().getAttributes());
        int[] tmpscr = new AISCommon(context).getScreenSizeInPixels();
        lp_dialog_exit_alert.width = tmpscr[0] - (tmpscr[0] / 4);
        lp_dialog_exit_alert.height = tmpscr[1] / 3;


    }

    /**
     * Shown by onBackPressed only when no crop or tool panel is open.
     */
    private void ShowExitAlert() {
        dialog_exit_alert.show();
        dialog_exit_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_exit_alert.getWindow().setAttributes(lp_dialog_exit_alert);
    }

    /**
     * Maps a 0..100 percentage linearly onto start..end: range(25, 20, 100) = 80 * 25 / 100 + 20 =
     * 40. Inputs outside 0..100 are not clamped.
     */
    protected float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    private void SetAdapter() {

    }

    private void OnItemClickListener() {

    }

    /**
     * Blurs, at radius 12, the view found under ivBlurBack's id, with the window background behind
     * it; ivBlurBack receives the loaded picture in SetImage.
     */
    private void BlurView() {
        final float radius = 12f;

        final View decorView = getWindow().getDecorView();
        final View rootView = decorView.findViewById(R.id.ivBlurBack);
        final Drawable windowBackground = decorView.getBackground();
        final BlurView blurView = (BlurView) findViewById(R.id.blurView);

        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(radius);

    }

    /**
     * Lists the assets in the "GradientsPic" folder as texture fills for text; a listing error
     * leaves the list empty and is only printed.
     */
    private void setGradientListAdapter() {
        gradientImagesList = new ArrayList<>();
        try {
            for (String name : getApplicationContext().getAssets().list("GradientsPic")) {
                Sticker se = new Sticker("assets://GradientsPic/" + name);
                se.setImageName(name);
                gradientImagesList.add(se);
                Log.e("gradient", name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("size", "" + gradientImagesList.size());
        adapterGradientList = new AdapterGradientList(this, gradientImagesList);
        hlGradientList.setAdapter(adapterGradientList);
        hlGradientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the texture synchronously on the UI thread, then tiles it in both
                // directions as the text's shader, which switches the text out of flat-color mode.
                Bitmap bmp = imageLoader.loadImageSync(gradientImagesList.get(position).getImagePath());
                AutoResizeTextView textView = ((TextArt) findViewById(selectedView)).getTextViewArt();
                BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textView.setShaderApplied(true);
                textView.setColorsApplied(false);
                textView.setShader(shader);
            }
        });

    }

    /**
     * Builds the sticker category strip from the entries of the assets "Sticker" folder; only
     * names containing a dot are kept, so the subfolders themselves do not appear as categories.
     */
    private void SetAdapterSticker() {

        listSticker = new ArrayList<>();
        AssetManager assetManager = getApplicationContext().getAssets();
        try {
            for (String name : assetManager.list("Sticker")) {
                if (name.contains(".")) {
                    Sticker se = new Sticker("assets://Sticker/" + name);
                    se.setImageName(name);
                    listSticker.add(se);
                    Log.e(getLocalClassName(), name);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSticker.setLayoutManager(layoutManager);
        adapterSticker = new AdapterSticker(context, listSticker);

        rvSticker.setItemAnimator(new DefaultItemAnimator());
        rvSticker.setAdapter(adapterSticker);
        adapterSticker.setOnMyClickListner(new AdapterSticker.MyOnClickListener() {
            @Override
            public void onClick(int pos) {
                // Tapping the category that is already loaded skips the reload but still shows the
                // grid.
                if (pos != stickerCatPos) {
                    stickerCatPos = pos;
                    DisableAll();
                    final Sticker se = listSticker.get(pos);
                    Log.e("sel sticker", se.getImageName());
                    listStickerGridMenu.clear();
                    try {
                        // A category's stickers live in the subfolder named by its file name up to
                        // the first dot, e.g. "animals.png" reads "Sticker/animals".
                        ArrayList<String> templist = new ArrayList<String>(Arrays.asList(assetManager.list("Sticker/" + se.getImageName().substring(0, se.getImageName().indexOf(".")))));

                        for (String name : templist) {
                            Sticker se1 = new Sticker("assets://Sticker/" + se.getImageName().substring(0, se.getImageName().indexOf(".")) + "/" + name);
                            se1.setImageName(name);
                            listStickerGridMenu.add(se1);
                            Log.e("sel sticker content", name);
                        }

                        // The same list object is handed to the grid adapter after each refill.
                        adapterStickerGridMenu.addStickers(listStickerGridMenu);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                rlStickerGridMenuContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Creates the sticker grid list and adapter; this must run before any category tap, because
     * that tap clears and refills listStickerGridMenu.
     */
    private void setStickerGridMenuAdapter() {
        rlStickerGridMenuContainer.setVisibility(View.GONE);
        listStickerGridMenu = new ArrayList<>();
        adapterStickerGridMenu = new AdapterStickerGridMenu(context);
        adapterStickerGridMenu.setListener(new AdapterStickerGridMenu.SetClickListner() {
            @Override
            public void onStickerSelected(int position) {
                DisableAll();
                rlStickerGridMenuContainer.setVisibility(View.GONE);
                counter++;
                // Each picked sticker becomes a new ClipArt under the next counter id, loaded with
                // the shared display options.
                final ClipArt ca = new ClipArt(context, options, listStickerGridMenu.get(position).getImagePath());
                ca.setId(counter);
                rl_edit_image.addView(ca);
                ca.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a sticker raises it, deselects the others and closes the slider
                        // and text panel, bringing back the footer if the text panel was open.
                        ca.bringToFront();
                        DisableAll();
                        ll_seekbar.setVisibility(View.GONE);
                        if (ll_panel_text.getVisibility() == View.VISIBLE) {
                            ll_panel_text.setVisibility(View.GONE);
                            ll_panel_footer.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        rvStickerGrid.setLayoutManager(new GridLayoutManager(context, 3));
        rvStickerGrid.setItemAnimator(new DefaultItemAnimator());
        rvStickerGrid.setAdapter(adapterStickerGridMenu);

    }

    // filter ListAdapter

    private void SetAdapterFilter() {
        // One Filter per file in the assets "Filter" folder; its position in the list also picks
        // the matching entry of lookup_id.
        listFilter = new ArrayList<>();
        AssetManager assetManager = getApplicationContext().getAssets();
        try {
            for (String name : assetManager.list("Filter")) {
                Filter f = new Filter("assets://Filter/" + name);
                listFilter.add(f);
                Log.e(getLocalClassName(), name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFilter.setLayoutManager(layoutManager);
        adapterFilters = new AdapterFilters(context, listFilter);

        rvFilter.setItemAnimator(new DefaultItemAnimator());
        rvFilter.setAdapter(adapterFilters);

        adapterFilters.setOnMyClickListner(new AdapterFilters.MyOnClickListener() {
            @Override
            public void onClick(int pos) {
                selectedFilter = pos;
                adapterFilters.setSelection(pos);
                adapterFilters.notifyDataSetChanged();
                // Position 0 means no filter: the slider hides and the chain is rebuilt with
                // strength 0.
                if (pos == 0) {
                    ll_seekbar.setVisibility(View.GONE);
                    ResetFilter();
                } else {
                    ll_seekbar.setVisibility(View.VISIBLE);

                    // Stored so later FilterGroup calls keep this lookup while adjusting its
                    // strength.
                    selectedLookup = pos;
                    GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                    lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), lookup_id[pos]));
                    gpuImageView.setFilter(lookupFilter);
                    gpuImageView.requestRender();
                    mFilter = lookupFilter;
                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                    // If the value changes and the slider listener has ll_filter selected, this
                    // stores 100 in svFilter and FilterGroup replaces the lookup-only filter just
                    // set with the full chain at that lookup.
                    seekBar.setProgress(100);
                    mFilterAdjuster.adjust(100);
                }
            }
        });
    }


    // Overlays

    private AdapterOverlays adapterOverlays;

    /**
     * One overlay per file in the assets "Frame" folder; position 0 removes the overlay and any
     * other position loads that file into ivFrame.
     */
    private void SetAdapterOverlays() {
        listOverlay = new ArrayList<>();
        AssetManager assetManager = getApplicationContext().getAssets();
        try {
            for (String name : assetManager.list("Frame")) {
                Overlays f = new Overlays("assets://Frame/" + name);
                listOverlay.add(f);
                Log.e(getLocalClassName(), name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOverlay.setLayoutManager(layoutManager);
        adapterOverlays = new AdapterOverlays(context, listOverlay);

        rvOverlay.setItemAnimator(new DefaultItemAnimator());
        rvOverlay.setAdapter(adapterOverlays);

        adapterOverlays.setOnMyClickListner(new AdapterOverlays.MyOnClickListener() {
            @Override
            public void onClick(int pos) {
                selectedFrame = pos;
                adapterOverlays.setSelection(pos);
                adapterOverlays.notifyDataSetChanged();
                if (pos == 0) {
                    ll_seekbar.setVisibility(View.GONE);
                    ivFrame.setImageBitmap(null);
                } else {
                    ll_seekbar.setVisibility(View.VISIBLE);
                    // Loaded asynchronously, so the image, alpha and slider only change once
                    // decoding completes; a failed load leaves the previous overlay in place.
                    imageLoader.loadImage(listOverlay.get(pos).getImagePath(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ivFrame.setImageBitmap(loadedImage);
                            // A new overlay starts at alpha 0.4, with the slider set to 25 to
                            // match (range(25, 20, 100) = 40).
                            ivFrame.setAlpha(0.4f);
                            seekBar.setProgress(25);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }

        });

    }


}
