/*
 * Picks pictures from a grid with three cell types: an optional camera cell followed by MediaStore
 * pictures, loaded on a worker thread once read permission is held. Taps go through onItemClick,
 * which edits resultList. A camera capture comes back through onActivityResult. Both paths finish
 * through returnResult. resultList alone drives the check badges, the two button labels and the
 * returned data. Preview hands the current selection over through the static
 * ConstantsCode.imageList.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.utils.ConstantsCode;

/**
 * Picture picker over the device's pictures (MediaStore), newest first, with an optional camera
 * cell. Single mode returns the tapped picture at once; multi mode toggles up to the select count
 * and returns on "完成". The absolute paths come back under EXTRA_RESULT with RESULT_OK.
 */
public class MultiImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Intent extra keys. When an extra is absent, the defaults are a count of 9, multi mode, and
     * the camera cell shown.
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_STORAGE = 101;

    private int mMaxCount;
    private int mMode;
    private boolean mShowCamera;
    /**
     * Holds absolute paths. In multi mode it is seeded from the default list and is returned as
     * is, in the order the paths were added.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * Replaced as a whole on the UI thread when loading finishes. Until then the grid shows only
     * the camera cell, if enabled.
     */
    private List<Image> mImages = new ArrayList<>();
    /**
     * Target file of the most recent capture, read back in onActivityResult.
     */
    private File mCameraFile;
    private ImageAdapter mAdapter;
    private TextView mBackTv;
    private TextView mCommitTv;
    private TextView mPreviewTv;
    /**
     * Pixel side of every grid cell, also used for the Glide request size and the badge size.
     */
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        ArrayList<String> defaultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // The default list is ignored in single mode, so a tap there returns exactly one path.
        if (mMode == MODE_MULTI && defaultList != null) {
            resultList.addAll(defaultList);
        }
        // initView must run first because it assigns the TextViews that updateDoneText writes to.
        initView();
        updateDoneText();
        // With permission already granted, loading starts at once. Otherwise it starts from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_STORAGE);
        }
    }

    private void initView() {
        // Integer division by 3, so a 1080 px wide screen gives 360 px cells.
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
        setContentView(R.layout.activity_image_selector);
        mBackTv = (TextView) findViewById(R.id.tv_back);
        mCommitTv = (TextView) findViewById(R.id.tv_complete);
        mPreviewTv = (TextView) findViewById(R.id.tv_preview);
        GridView gridView = (GridView) findViewById(R.id.gv_image);
        mAdapter = new ImageAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);

        // In single mode the commit and preview buttons are removed from the layout, since a tap
        // returns immediately.
        mCommitTv.setVisibility(mMode == MODE_MULTI ? View.VISIBLE : View.GONE);
        mPreviewTv.setVisibility(mMode == MODE_MULTI ? View.VISIBLE : View.GONE);
        mBackTv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
        mPreviewTv.setOnClickListener(this);
    }

    private void updateDoneText() {
        // Both buttons are disabled and greyed while nothing is chosen. Otherwise they show the
        // count and maximum, e.g. 2 of 9 reads (2/9).
        boolean enable = !resultList.isEmpty();
        mCommitTv.setEnabled(enable);
        mCommitTv.setTextColor(getResources().getColor(enable ? R.color.color_while : R.color.white_50));
        mCommitTv.setText(enable ? "完成(" + resultList.size() + "/" + mMaxCount + ")" : "完成");
        mPreviewTv.setEnabled(enable);
        mPreviewTv.setTextColor(getResources().getColor(enable ? R.color.black_color : R.color.hint_color));
        mPreviewTv.setText(enable ? "预览(" + resultList.size() + ")" : "预览");
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Image> images = new ArrayList<>();
                // SIZE > 0 skips zero-byte entries, and the sort puts the newest pictures first.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                        MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path != null) {
                            // The time is stored as MediaStore's seconds value, without
                            // conversion.
                            images.add(new Image(path, cursor.getLong(1)));
                        }
                    }
                    cursor.close();
                }
                // The swap and the notify happen on the UI thread, where the adapter reads
                // mImages.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImages = images;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since exactly one permission is requested. On denial
        // the grid keeps only the camera cell.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "读取存储权限已被拒绝", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the camera cell is shown it is position 0. In multi mode it opens only while there
        // is room for one more path.
        if (mShowCamera && position == 0) {
            if (mMode == MODE_MULTI && resultList.size() >= mMaxCount) {
                Toast.makeText(this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
            } else {
                openCamera();
            }
            return;
        }
        // Position is shifted by one past the camera cell to index mImages.
        String path = mImages.get(mShowCamera ? position - 1 : position).path;
        if (mMode == MODE_SINGLE) {
            // Single mode returns straight away with just this path.
            resultList.add(path);
            returnResult();
        } else if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= mMaxCount) {
            Toast.makeText(this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
        } else {
            resultList.add(path);
        }
        // Runs after every multi-mode tap so the labels and badges follow resultList.
        updateDoneText();
        mAdapter.notifyDataSetChanged();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Shows a toast and returns if no installed app handles the capture intent.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // The file name is built from the current milliseconds, so each capture gets a new file in
        // the public DCIM directory.
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips the handling when no capture file was prepared.
        if (requestCode == REQUEST_CAMERA && mCameraFile != null) {
            if (resultCode == RESULT_OK) {
                // Asks the media scanner to index the new picture.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mCameraFile)));
                // The captured picture is appended and returned at once in both modes. In multi
                // mode the camera opened only below the limit, so the result stays within it.
                resultList.add(mCameraFile.getAbsolutePath());
                returnResult();
            } else if (mCameraFile.exists() && mCameraFile.length() == 0) {
                mCameraFile.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBackTv) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == mCommitTv) {
            returnResult();
        } else if (v == mPreviewTv) {
            // The selection is wrapped as Image objects with time 0.
            ArrayList<Image> selected = new ArrayList<>();
            for (String path : resultList) {
                selected.add(new Image(path, 0));
            }
            // Handed over through a static field rather than the intent. The preview is opened at
            // position 0.
            ConstantsCode.imageList = selected;
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra(ImagePreviewActivity.BUNDLE_GALLERY_POSITION, 0);
            startActivity(intent);
        }
    }

    /**
     * Returns resultList itself under EXTRA_RESULT and closes the picker.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Uses two view types so a recycled convertView always matches its type. The TextView and
     * FrameLayout casts in getView rely on that.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The camera cell, when shown, adds one cell to the count.
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The camera cell has no item and returns null.
            return mShowCamera && position == 0 ? null : mImages.get(mShowCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mShowCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                TextView cameraTv = (TextView) convertView;
                if (cameraTv == null) {
                    cameraTv = new TextView(MultiImageSelectorActivity.this);
                    cameraTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                    cameraTv.setGravity(Gravity.CENTER);
                    cameraTv.setText("拍摄照片");
                    cameraTv.setTextColor(Color.WHITE);
                    cameraTv.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
                }
                return cameraTv;
            }
            // A picture cell is built once, with the ImageView as child 0 and the badge as child
            // 1. Rebinding reads the children back by index, so the order they are added in
            // matters.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MultiImageSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                ImageView imageView = new ImageView(MultiImageSelectorActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The badge is a fifth of the cell and is inset by a quarter of its own size. A
                // 360 px cell gives a 72 px badge with an 18 px margin.
                int size = mCellSize / 5;
                TextView checkTv = new TextView(MultiImageSelectorActivity.this);
                checkTv.setGravity(Gravity.CENTER);
                checkTv.setTextColor(Color.WHITE);
                FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
                checkParams.setMargins(0, size / 4, size / 4, 0);
                cell.addView(checkTv, checkParams);
            }
            String path = ((Image) getItem(position)).path;
            ImageView imageView = (ImageView) cell.getChildAt(0);
            TextView checkTv = (TextView) cell.getChildAt(1);
            // Glide decodes the file at cell size with a centre crop.
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).override(mCellSize, mCellSize)
                    .centerCrop().into(imageView);
            boolean checked = resultList.contains(path);
            checkTv.setVisibility(mMode == MODE_MULTI ? View.VISIBLE : View.GONE);
            // A new circle is built on each bind: green with a white stroke when checked,
            // translucent black otherwise.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(checked ? Color.rgb(0x4C, 0xAF, 0x50) : Color.argb(0x66, 0, 0, 0));
            circle.setStroke(2, Color.WHITE);
            checkTv.setBackgroundDrawable(circle);
            checkTv.setText(checked ? "✓" : "");
            // Checked pictures are darkened; a transparent filter clears the tint on recycled
            // cells.
            imageView.setColorFilter(checked ? Color.argb(0x66, 0, 0, 0) : Color.TRANSPARENT);
            return cell;
        }
    }
}
