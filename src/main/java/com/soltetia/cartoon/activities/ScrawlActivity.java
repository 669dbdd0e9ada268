/*
 * Lets the user draw coloured strokes over a manga page and save the result as a PNG. initData
 * fetches the decoded page through the Fresco pipeline for the ReadMangaEntity passed in the
 * intent. ImageUrlResolver shows it in the PhotoView, and on success a mutable ARGB_8888 copy goes
 * to the ScrawlView with a red stroke paint. Colour buttons swap in paints cached by getPaint, and
 * undo goes to the ScrawlView. Finish starts SaveImageTask, which writes the bitmap off the main
 * thread and then opens a share-or-save dialog. A missing entity, a failed or cancelled fetch, or
 * a display failure shows a failure toast and closes the screen.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.image2.FrescoRequests;
import com.soltetia.cartoon.common.image2.ImageLoadCallback;
import com.soltetia.cartoon.common.image2.ImageUrlResolver;
import com.soltetia.cartoon.common.image2.OkHttpNetworkFetcher;
import com.soltetia.cartoon.common.utils.FileUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.subview.ScrawlView;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.save.UserSession;
import com.kankan.manhua.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

/**
 * 涂鸦界面
 */
public class ScrawlActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stroke colours in ARGB form; each value is both the colour set on a Paint and the key under
     * which that Paint is cached in paintCache.
     */
    private static final int COLOR_RED = 0xFFFF3D3D;
    private static final int COLOR_BLUE = 0xFF3DB8FF;
    private static final int COLOR_YELLOW = 0xFFFFEE2B;
    private static final int COLOR_GREEN = 0xFF36FF44;
    private static final int COLOR_PURPLE = 0xFFCD36FF;

    /**
     * Built once when the class loads; each save adds a file named by the current time in
     * milliseconds plus ".png" under this directory.
     */
    private static final String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/米读/";
    private TextView cancelButton;
    private TextView finishButton;
    private ScrawlView scrawlView;
    private PhotoView photoView;
    private ImageView undoButton;
    private ImageView redButton;
    private ImageView blueButton;
    private ImageView yellowButton;
    private ImageView greenButton;
    private ImageView purpleButton;

    //加载图片
    private ImagePipeline imagePipeline;

    /**
     * Holds one Paint per colour, created the first time getPaint is asked for that colour, so
     * switching back to a colour reuses the same object.
     */
    private SparseArray<Paint> paintCache=new SparseArray<>();
    private ConfirmDialog giveUpDialog;
    private ConfirmDialog shareDialog;
    /**
     * Path of the latest saved file; the share dialog's listeners are created once and read this
     * field, so it has to be set before every show, which showShareDialog does.
     */
    private String sharePath;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scrawl;
    }

    // BaseActivity calls initViews(Bundle) before the content view is set and initData() after it,
    // so the pipeline is taken in the first and the views are looked up in the second.
    @Override
    protected void initViews(Bundle savedInstanceState) {
        imagePipeline= Fresco.getImagePipeline();
    }

    @Override
    protected void initData() {
        scrawlView=(ScrawlView)findViewById(R.id.sv_image);
        photoView=(PhotoView)findViewById(R.id.iv_image);
        undoButton = (ImageView)findViewById(R.id.iv_undo);
        cancelButton = (TextView)findViewById(R.id.tv_cancel_btn);
        finishButton = (TextView)findViewById(R.id.tv_finish_btn);
        redButton = (ImageView)findViewById(R.id.iv_red);
        blueButton = (ImageView)findViewById(R.id.iv_blue);
        yellowButton = (ImageView)findViewById(R.id.iv_yellow);
        greenButton = (ImageView)findViewById(R.id.iv_green);
        purpleButton = (ImageView)findViewById(R.id.iv_purple);

        // Without this extra there is nothing to draw on, so the screen reports failure and
        // closes.
        ReadMangaEntity mangaEntity = (ReadMangaEntity)getIntent().getSerializableExtra("obj_readMangaEntity");
        if(mangaEntity==null){
            setTitleBarColor();
        }else {
            ImageRequest request= FrescoRequests.createRequest(Uri.parse(StringUtils.toStringOrEmpty(ImageUrlResolver.getImageUrl(mangaEntity, true))));
            // Set before fetchDecodedImage below, so it is in place when the fetch starts.
            OkHttpNetworkFetcher.setReferer(mangaEntity.getReferer());
            // Kept final so each callback can close it after it delivers a result, failure or
            // cancellation.
            final DataSource<CloseableReference<CloseableImage>> dataSource=imagePipeline.fetchDecodedImage(request,null);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    // displayBitmap gets the fetched bitmap together with the entity's picture
                    // location and top and bottom Y values; the bitmap passed to its onSuccess,
                    // not the fetched one, becomes the drawing surface.
                    ImageUrlResolver.displayBitmap(photoView, bitmap, mangaEntity.getPicLocation(), mangaEntity.getTopY(), mangaEntity.getBottomY(), new ImageLoadCallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            setTitleBarColor();
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // copy with isMutable true returns a new mutable bitmap that the
                            // ScrawlView can draw strokes into, separate from the bitmap the
                            // callback received.
                            scrawlView.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                            // Same settings as createPaint(COLOR_RED), but this Paint is not
                            // stored in paintCache, so the first tap on red builds and caches a
                            // separate Paint.
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            paint.setDither(true);
                            paint.setColor(ScrawlActivity.COLOR_RED);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeJoin(Paint.Join.ROUND);
                            paint.setStrokeCap(Paint.Cap.ROUND);
                            paint.setStrokeWidth(12);
                            scrawlView.setPaint(paint);
                            // Marks red as selected so the buttons match the paint just set.
                            redButton.setSelected(true);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dataSource.close();
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    setTitleBarColor();
                    dataSource.close();
                }

                @Override
                public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    super.onCancellation(dataSource);
                    setTitleBarColor();
                    dataSource.close();
                }
            // The picture is handed over on the main thread: the views it goes into may only be
            // touched there.
            }, UiThreadImmediateExecutorService.getInstance());
        }

    }

    /**
     * 提示获取图片失败并关闭界面
     */
    private void setTitleBarColor() {
        ToastUtils.showToast("对不起,获取图片失败",ToastUtils.ToastPersonType.FAILURE);
        finish();
    }

    @Override
    protected void initListeners() {
        undoButton.setOnClickListener(this);
        redButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        yellowButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        purpleButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches on the view id; each colour branch first updates the button selection, then
        // switches the ScrawlView to that colour's cached paint, then logs the event.
        int id = v.getId();
        if (id == R.id.iv_undo) {
            scrawlView.undo();
            EventTracker.trackScrawlRevocation(this);
        } else if (id == R.id.iv_red) {
            selectColorButton(v);
            Paint paint = getPaint(COLOR_RED);
            // getPaint returns null only for a colour it does not know; for the five constants
            // used here it always returns a paint.
            if (paint != null) scrawlView.setPaint(paint);
            EventTracker.trackScrawlColor(this,"red");
        } else if (id == R.id.iv_blue) {
            selectColorButton(v);
            Paint paint = getPaint(COLOR_BLUE);
            if (paint != null) scrawlView.setPaint(paint);
            EventTracker.trackScrawlColor(this,"blue");
        } else if (id == R.id.iv_yellow) {
            selectColorButton(v);
            Paint paint = getPaint(COLOR_YELLOW);
            if (paint != null) scrawlView.setPaint(paint);
            EventTracker.trackScrawlColor(this,"yellow");
        } else if (id == R.id.iv_green) {
            selectColorButton(v);
            Paint paint = getPaint(COLOR_GREEN);
            if (paint != null) scrawlView.setPaint(paint);
            EventTracker.trackScrawlColor(this,"green");
        } else if (id == R.id.iv_purple) {
            selectColorButton(v);
            Paint paint = getPaint(COLOR_PURPLE);
            if (paint != null) scrawlView.setPaint(paint);
            EventTracker.trackScrawlColor(this,"purple");
        } else if (id == R.id.tv_cancel_btn) {
            // Cancel does not close the screen directly; it asks for confirmation first.
            invokeIntentMethod();
            EventTracker.trackScrawlBackDialog(this);
        } else if (id == R.id.tv_finish_btn){
            // Each tap gets a new name from the current time in milliseconds, so saves made in
            // different milliseconds never overwrite each other.
            new SaveImageTask(saveDir + System.currentTimeMillis()+".png").execute();
            EventTracker.trackScrawlFinish(this);
        }

    }

    /**
     * 保存bitmap到文件中
     * @param filePath
     */
    private void saveBitmapToFile(String filePath) {
        // Runs on the AsyncTask background thread. The directory is created before the scrawlView
        // check, so it exists even when nothing is written.
        FileUtils.createDir(saveDir);
        if(scrawlView == null){
            return;
        }
        FileOutputStream stream=null;
        Bitmap bitmap = scrawlView.getBitmap();
        try {
            File file = new File(filePath);
            // createNewFile returns false for an existing file without failing, and the
            // FileOutputStream below then truncates it.
            file.createNewFile();
            stream=new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        } catch (Exception e) {
            // The partial file is removed, so onPostExecute finds no file and offers no share dialog.
            e.printStackTrace();
            new File(filePath).delete();
            return;
        } finally {
            // Errors from flush and close are ignored here, so the file is kept and the append
            // step below still runs.
            if (stream!=null){
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                }

            }

        }
        //在图片文件末尾追加用户标识
        try {
            // Append mode keeps the PNG bytes written above and adds the user id after them. This
            // runs only after the first write succeeded.
            stream=new FileOutputStream(filePath,true);
            // Joining with "" turns the id into text whatever its type ("null" for a null
            // reference) before it is encoded as UTF-8.
            stream.write((UserSession.getAnonUserId()+"").getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 取消按钮弹框
     */
    private void invokeIntentMethod() {
        // The dialog and its listeners are built on the first tap and reused for later taps.
        if(giveUpDialog==null){
            giveUpDialog=new ConfirmDialog(this);
            giveUpDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    giveUpDialog.dismiss();
                    EventTracker.trackScrawlBackDialogCancel(ScrawlActivity.this);
                }
            });
            giveUpDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回
                    giveUpDialog.dismiss();
                    finish();
                    EventTracker.trackScrawlBackDialogConfirm(ScrawlActivity.this);
                }
            });
            giveUpDialog.setMessage(getString(R.string.str_scrawl_give_up));
        }
        giveUpDialog.show();

    }

    private void showShareDialog(final String filePath){
        // Returns without a dialog for an empty path or when the activity is already finishing,
        // for example when the user left while the save ran.
        if (StringUtils.isEmptyString(filePath))return;
        if (this.isFinishing())return;
        sharePath=filePath;
        if(shareDialog==null){
            shareDialog=new ConfirmDialog(this);
            shareDialog.setLeftButton(getString(R.string.str_share), R.color.color_8, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入分享界面
                    shareDialog.dismiss();
                    // Share opens ContentShareActivity with share type 2 and the saved path; this
                    // screen is not finished here.
                    ScrawlActivity.this.startActivity(
                            new Intent(ScrawlActivity.this, ContentShareActivity.class)
                                    .putExtra("shareContent",getString(R.string.str_share_image))
                                    .putExtra("shareType",2)
                                    .putExtra("sharePath",sharePath)
                    );
                    EventTracker.trackScrawlShare(ScrawlActivity.this);
                }
            });
            shareDialog.setRightButton(getString(R.string.str_save), R.color.color_8, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Save keeps the file already written, shows its path, closes this screen and
                    // broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the file URI so the media
                    // store picks it up.
                    toast(getString(R.string.str_save_at) + sharePath);
                    //保存到本地，并通知系统更新
                    ScrawlActivity.this.finish();
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.parse("file://" + sharePath);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    EventTracker.trackScrawlSave(ScrawlActivity.this);
                }
            });
            shareDialog.setMessage(getString(R.string.str_share_or_save));
        }
        shareDialog.show();
    }

    /**
     * 选中颜色按钮
     * @param btn
     */
    private void selectColorButton(View btn) {
        // Clears every colour button and then selects only the tapped one, so exactly one shows as
        // selected.
        redButton.setSelected(false);
        blueButton.setSelected(false);
        yellowButton.setSelected(false);
        greenButton.setSelected(false);
        purpleButton.setSelected(false);
        btn.setSelected(true);
    }

    /**
     * 获取paint
     * @param colorId
     * @return
     */
    private Paint getPaint(int colorId){
        // Each known colour is looked up by its ARGB value and is created and appended on a miss;
        // any other int returns null and nothing is cached.
        if(paintCache==null){
            paintCache=new SparseArray<>();
        }
        if(colorId==COLOR_RED){
            Paint paint=paintCache.get(COLOR_RED);
            if(paint==null){
                paint=createPaint(COLOR_RED);
                paintCache.append(COLOR_RED,paint);
            }
            return paint;
        }else if(colorId==COLOR_BLUE){
            Paint paint=paintCache.get(COLOR_BLUE);
            if(paint==null){
                paint=createPaint(COLOR_BLUE);
                paintCache.append(COLOR_BLUE,paint);
            }
            return paint;
        }else if(colorId==COLOR_YELLOW){
            Paint paint=paintCache.get(COLOR_YELLOW);
            if(paint==null){
                paint=createPaint(COLOR_YELLOW);
                paintCache.append(COLOR_YELLOW,paint);
            }
            return paint;

        }else if(colorId==COLOR_GREEN){
            Paint paint=paintCache.get(COLOR_GREEN);
            if(paint==null){
                paint=createPaint(COLOR_GREEN);
                paintCache.append(COLOR_GREEN,paint);
            }
            return paint;

        }else if(colorId==COLOR_PURPLE){
            Paint paint=paintCache.get(COLOR_PURPLE);
            if(paint==null){
                paint=createPaint(COLOR_PURPLE);
                paintCache.append(COLOR_PURPLE,paint);
            }
            return paint;
        }
        return null;
    }

    /**
     * STROKE style draws only the outline of a path, and round joins and caps with a width of 12
     * give smooth lines with rounded ends.
     */
    private Paint createPaint(int colorId){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(colorId);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(12);
        return paint;
    }


    /**
     * Shows progress, runs saveBitmapToFile off the main thread, then hides progress and decides
     * between the share dialog and a failure toast.
     */
    class SaveImageTask extends AsyncTask<Void,Void,Void>{
        String filePath;

        public SaveImageTask(String filePath){
            this.filePath=filePath;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {
           saveBitmapToFile(filePath);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
            this.cancel(true);
            // Success is judged only by whether the file exists. For example, a null scrawlView
            // returns before any file is created, so the failure toast shows.
            if (new File(filePath).exists()) {
                showShareDialog(filePath);
            } else {
                ToastUtils.showToast("保存图片失败",ToastUtils.ToastPersonType.FAILURE);
            }
        }
    }

}
