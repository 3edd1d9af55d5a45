/*
 * Shows a swipeable full-screen preview of feed images and, depending on the mode passed in the
 * launch extras, lets the user delete the current image or save and share it. The launch bundle
 * supplies the image list, the starting index, the mode and the organization name used as
 * watermark text. initView builds the pager and the position label from these values. The page
 * listener keeps currentItem, the index that delete, save and every share act on, in step with the
 * pager. Sharing and saving both watermark the image through OSSImageUtil first. Saving then picks
 * the original or compressed URL, downloads it and registers the file with the gallery, passing
 * each step through the base class's message handler.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.OkHttpClientManager;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.ShareUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.adapter.MediaImagePreviewAdapter;
import cn.vallelor.colobu.institution.view.ui.DialogUI;
import cn.vallelor.colobu.institution.view.ui.HackyViewPager;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

/**
 * The only result this class sets comes from a confirmed delete: RESULT_OK, with the remaining
 * list under "media_edit_list".
 */
public class MediaImagePreviewActivity extends BaseActivity {
    private static final String TAG = MediaImagePreviewActivity.class.getName();
    @InjectView(R.id.viewPager)
    HackyViewPager mViewPager; //图片预览ViewPager
    @InjectView(R.id.tv_current_position)
    TextView mPositionTv;//当前图片位置
    @InjectView(R.id.tv_delete)
    TextView mDeleteTv;//删除按钮
    private ArrayList<View> mViews;//轮播图加载
    private MediaImagePreviewAdapter mAdapter;
    /**
     * 编辑状态
     */
    public static final String TYPE_MEDIA_EDIT = "media_edit";
    /**
     * 查看状态
     */
    public static final String TYPE_MEDIA_PREVIEW = "media_preview";
    /**
     * 本人查看状态
     */
    public static final String TYPE_MEDIA_PREVIEW_SELF = "media_preview_self";
    private ArrayList<FeedMediaVo> mMediaList;//图片列表
    /**
     * Index into mMediaList of the image on screen. It starts at the launch position, follows page
     * swipes and is read by delete, save and every share action.
     */
    private int currentItem;//当前图片位置
    /**
     * Built on the first long press and reused afterwards, so its rows reflect the mType in force
     * when it was built.
     */
    private PopupWindow mPopupWindow;//保存图片至本地弹出窗口
    private static final int BASE_MSG = android.R.color.darker_gray;
    /**
     * The message codes below are used only as distinct what-codes compared in onHandleMessage.
     */
    private static final int MSG_DOWNLOAD_IMAGE_ORIGIN = android.R.color.primary_text_light;
    private static final int MSG_DOWNLOAD_IMAGE_COMPRESSED = android.R.color.primary_text_light_nodisable;
    private static final int MSG_DOWNLOAD_SUCCESS = android.R.color.primary_text_dark;
    private static final int MSG_DOWNLOAD_FAILED = android.R.color.primary_text_dark_nodisable;
    /**
     * Compared against the three TYPE_ constants: edit mode shows the delete button, while plain
     * preview mode allows the long-press save and share popup.
     */
    private String mType;//图片状态
    private String mOrganName;//机构名称 分享水印
    /** 阿里云oss功能*/
    private OSSImageUtil mOssImageUtil;
    /** qq、微信分享*/
    private ShareUtil mShareUtil;

    /**
     * 初始化整个View
     *
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and view injection run before the base onCreate, so any setup it triggers finds
        // the injected fields already set.
        setContentView(R.layout.activity_preview);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 解析传过来的参数
     */
    protected void analyseIntent() {
        super.analyseIntent();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, every field here stays null and currentItem stays 0, yet initView
            // reads mType and mMediaList, so callers must pass this bundle.
            mMediaList = (ArrayList<FeedMediaVo>) bundle.getSerializable("media_list");
            // Defaults to the first image when the key is absent.
            currentItem = bundle.getInt("media_position", 0);
            mType = bundle.getString("preview_media_type");
            mOrganName = bundle.getString("organ_name");
        }
    }

    /**
     * 初始化view
     */
    protected void initView() {
        super.initView();
        mShareUtil = new ShareUtil(this);
        mOssImageUtil = new OSSImageUtil();
        // Only edit mode shows the in-page delete button; the other modes hide it.
        if (mType.equals(TYPE_MEDIA_EDIT)) {
            mDeleteTv.setVisibility(View.VISIBLE);
        } else {
            mDeleteTv.setVisibility(View.GONE);
        }
        // Four item views are inflated up front and handed to the adapter together with the media
        // list; how they map to images is left to the adapter.
        mViews = new ArrayList<>();
        LayoutInflater lf = LayoutInflater.from(this);
        View item1 = lf.inflate(R.layout.item_image_preview, null);
        View item2 = lf.inflate(R.layout.item_image_preview, null);
        View item3 = lf.inflate(R.layout.item_image_preview, null);
        View item4 = lf.inflate(R.layout.item_image_preview, null);
        mViews.add(item1);
        mViews.add(item2);
        mViews.add(item3);
        mViews.add(item4);

        mAdapter = new MediaImagePreviewAdapter(mViews, this, mMediaList);
        mViewPager.setAdapter(mAdapter);
        // The start page is set before the listener is attached, so the first label is written by
        // hand below rather than by onPageSelected.
        mViewPager.setCurrentItem(currentItem);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // The label shows a 1-based index and the total; for example, position 2 in a list
                // of 5 gives the arguments "3" and "5".
                mPositionTv.setText(String.format(getString(R.string.select), currentItem + 1 + "", mMediaList.size() + ""));
            }
        });
        mPositionTv.setText(String.format(getString(R.string.select), currentItem + 1 + "", mMediaList.size() + ""));
        // A long press opens the popup only in plain preview mode; returning false leaves the
        // event unconsumed.
        mViewPager.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mType.equals(TYPE_MEDIA_PREVIEW)) {
                    showSaveImagePopupWindow();
                }
                return false;
            }
        });
    }

    /**
     * Reached through the injector's debounced listener on the delete text, which is visible only
     * in edit mode.
     */
    @OnClick({R.id.tv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                TextView textView = new TextView(this);
                textView.setText("确认删除该照片");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(18);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(getResources().getColor(R.color.black_color));
                DialogUI.getInstance().buildConfirmDialog(this, textView, "提示", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by index, so currentItem must still match the image on screen.
                        // The shortened list is then returned under "media_edit_list" with
                        // RESULT_OK before the activity finishes.
                        mMediaList.remove(currentItem);
                        mAdapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("media_edit_list", mMediaList);
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        DialogUI.getInstance().closeDialog();
                        finish();
                    }
                }).show();
                break;
            default:
                break;
        }

    }


    /**
     * 显示保存、分享图片pop
     */
    public void showSaveImagePopupWindow() {
        // Edit mode never gets the popup. The window is inflated once, and later calls only show
        // it at the bottom of rootView.
        if (!mType.equals(TYPE_MEDIA_EDIT)) {
            if (mPopupWindow == null) {
                initSaveImagePopupWindow();
            }
            mPopupWindow.showAtLocation((View) findViewById(R.id.rootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 初始化保存图片pop
     */
    private void initSaveImagePopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.popup_save_image, null);
        LinearLayout deleteRowLl = (LinearLayout) view.findViewById(R.id.ll_button3);
        TextView tvSave = (TextView) view.findViewById(R.id.tv_save_to_phone);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        TextView tvCancel1 = (TextView) view.findViewById(R.id.tv_cancel1);
        TextView tvCancel2 = (TextView) view.findViewById(R.id.tv_cancel2);
        TextView tvBlank1 = (TextView) view.findViewById(R.id.tv_blank1);
        TextView tvSimpleQQ = (TextView) view.findViewById(R.id.tv_share_to_qq);
        TextView tvSimpleQQZone = (TextView) view.findViewById(R.id.tv_share_to_qq_zone);
        TextView tvSimpleWechat = (TextView) view.findViewById(R.id.tv_share_to_wechat);
        TextView tvSimpleWechatMoment = (TextView) view.findViewById(R.id.tv_share_to_wechat_moment);
        View vBlank = view.findViewById(R.id.v_blank);
        // PREVIEW hides the delete row and shows the first cancel button, and PREVIEW_SELF does
        // the reverse; any other mode keeps the layout's defaults.
        if (mType.equals(TYPE_MEDIA_PREVIEW)) {
            deleteRowLl.setVisibility(View.GONE);
            tvCancel1.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        } else if (mType.equals(TYPE_MEDIA_PREVIEW_SELF)) {
            deleteRowLl.setVisibility(View.VISIBLE);
            tvCancel1.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
        }
        /** 保存到本地*/
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareImagePopupWindow();
                // Reads currentItem at tap time, so the image saved is the one on screen when the
                // row is tapped.
                saveFile(mMediaList.get(currentItem).getImagePath());
            }
        });

        /**分享qq*/
        tvSimpleQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareImagePopupWindow();
                // The loading dialog stays up until the watermark callback, where both outcomes
                // close it before sharing or showing the network error.
                DialogUI.getInstance().buildLoading(MediaImagePreviewActivity.this, "", "").show();
                String imagePath = mMediaList.get(currentItem).getImagePath();
                // The stored path is converted to its OSS URL, then watermarked with the
                // organization name before sharing.
                imagePath = OSSImageUtil.getImageOssUrl(imagePath);
                LogX.e(TAG, "分享图片地址:" + imagePath);
                mOssImageUtil.waterMark(imagePath, mOrganName, new WatermarkPathIBack() {
                    @Override
                    public void getWatermarkPathSuccess(String watermarkPath) {
                        DialogUI.getInstance().closeDialog();
                        // QQ shares report their outcome through iUiListener.
                        mShareUtil.shareImageToQQ(MediaImagePreviewActivity.this, watermarkPath, iUiListener);
                    }

                    @Override
                    public void getWatermarkPathFail() {
                        DialogUI.getInstance().closeDialog();
                        showToast(getResources().getString(R.string.error_no_network_connection));
                    }
                });

            }
        });
        /**分享qq空间*/
        tvSimpleQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareImagePopupWindow();
                // Same steps as the QQ row, ending in a QQ Zone share that uses the same listener.
                DialogUI.getInstance().buildLoading(MediaImagePreviewActivity.this, "", "").show();
                String imagePath = mMediaList.get(currentItem).getImagePath();
                imagePath = OSSImageUtil.getImageOssUrl(imagePath);
                LogX.e(TAG, "分享图片地址:" + imagePath);
                mOssImageUtil.waterMark(imagePath, mOrganName, new WatermarkPathIBack() {
                    @Override
                    public void getWatermarkPathSuccess(String watermarkPath) {
                        DialogUI.getInstance().closeDialog();
                        mShareUtil.shareImageToQQZone(MediaImagePreviewActivity.this, watermarkPath, iUiListener);
                    }

                    @Override
                    public void getWatermarkPathFail() {
                        DialogUI.getInstance().closeDialog();
                        showToast(getResources().getString(R.string.error_no_network_connection));
                    }
                });

            }
        });
        /** 微信分享*/
        tvSimpleWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat shares take no listener, so no outcome comes back to this activity.
                dismissShareImagePopupWindow();
                DialogUI.getInstance().buildLoading(MediaImagePreviewActivity.this, "", "").show();
                String imagePath = mMediaList.get(currentItem).getImagePath();
                imagePath = OSSImageUtil.getImageOssUrl(imagePath);
                LogX.e(TAG, "分享图片地址:" + imagePath);
                mOssImageUtil.waterMark(imagePath, mOrganName, new WatermarkPathIBack() {
                    @Override
                    public void getWatermarkPathSuccess(String watermarkPath) {
                        DialogUI.getInstance().closeDialog();
                        LogX.e(TAG, "水印地址" + watermarkPath);
                        // false selects a chat share; the moments row below passes true.
                        mShareUtil.shareImageToWeChat(false, watermarkPath);
                    }

                    @Override
                    public void getWatermarkPathFail() {
                        DialogUI.getInstance().closeDialog();
                        showToast(getResources().getString(R.string.error_no_network_connection));
                    }
                });

            }
        });
        /** 微信朋友圈分享*/
        tvSimpleWechatMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareImagePopupWindow();
                DialogUI.getInstance().buildLoading(MediaImagePreviewActivity.this, "", "").show();
                String imagePath = mMediaList.get(currentItem).getImagePath();
                imagePath = OSSImageUtil.getImageOssUrl(imagePath);
                LogX.e(TAG, "分享图片地址:" + imagePath);
                mOssImageUtil.waterMark(imagePath, mOrganName, new WatermarkPathIBack() {
                    @Override
                    public void getWatermarkPathSuccess(String watermarkPath) {
                        DialogUI.getInstance().closeDialog();
                        mShareUtil.shareImageToWeChat(true, watermarkPath);
                    }

                    @Override
                    public void getWatermarkPathFail() {
                        DialogUI.getInstance().closeDialog();
                        showToast(getResources().getString(R.string.error_no_network_connection));
                    }
                });
            }
        });
        /** 删除*/
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm-and-delete flow as onClick, reached from the popup in PREVIEW_SELF
                // mode. The popup is dismissed first so the confirm dialog appears alone.
                dismissShareImagePopupWindow();
                TextView textView = new TextView(MediaImagePreviewActivity.this);
                textView.setText("确认删除该照片");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(18);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(getResources().getColor(R.color.black_color));
                DialogUI.getInstance().buildConfirmDialog(MediaImagePreviewActivity.this, textView, "提示", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMediaList.remove(currentItem);
                        mAdapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("media_edit_list", mMediaList);
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        DialogUI.getInstance().closeDialog();
                        finish();
                    }
                }).show();

            }
        });
        /** 取消*/
        tvCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareImagePopupWindow();
            }
        });
        // Both cancel rows and both blank areas only dismiss the popup.
        tvCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareImagePopupWindow();
            }
        });
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareImagePopupWindow();
            }
        });

        tvBlank1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissShareImagePopupWindow();
            }
        });
        // Full width and content height. Being focusable and outside-touchable lets a tap outside
        // the popup or the back key close it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.animationSlide);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background drawable, even one with no bitmap, is set because older platform versions
        // only dismiss a PopupWindow on outside touches when it has one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * 关闭保存图片对话框
     */
    private void dismissShareImagePopupWindow() {
        // Does nothing when the popup was never built or is already hidden.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 保存图片
     *
     * @param imagePath 图片地址
     */
    private void saveFile(String imagePath) {
        imagePath = OSSImageUtil.getImageOssUrl(imagePath);
        LogX.e(TAG, "下载文件地址:" + imagePath);
        showToast(getResources().getString(R.string.toast_begin_save_image));
        // Off Wi-Fi, the OSS URL is downloaded as is. On Wi-Fi, the original-size path is probed
        // first, and the result decides which URL is downloaded.
        if (!Utils.isWifi(this)) {
            downLoadImage(imagePath);
        } else {
            final String origin = OSSImageUtil.getOssOriginPath(imagePath);
            // Copied into a final local because imagePath is reassigned above and so cannot be
            // captured by the anonymous callback.
            final String finalImagePath = imagePath;
            // Only the success flag of this lookup is used; the result string is ignored.
            WebWrapper.getImageInfo(origin, new WebWrapper.GetImageInfoCb() {
                @Override
                public void onGetImageInfoMsg(boolean isSuccess, String result) {
                    // Both branches post a message instead of downloading here, so the download
                    // starts from onHandleMessage.
                    if (isSuccess) {
                        LogX.e(TAG, "有原图");
                        Message message = new Message();
                        message.what = MSG_DOWNLOAD_IMAGE_ORIGIN;
                        message.obj = origin;
                        sendMessage(message);
                    } else {
                        LogX.e(TAG, "没有原图");
                        Message message = new Message();
                        message.what = MSG_DOWNLOAD_IMAGE_COMPRESSED;
                        message.obj = finalImagePath;
                        sendMessage(message);
                    }
                }
            });

        }
    }

    /**
     * QQ分享回调
     */
    IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            // obj holds the saved file path from downLoadImage. The scan broadcast and the
            // MediaStore insert make the file visible in the gallery.
            case MSG_DOWNLOAD_SUCCESS://下载成功
                Toast.makeText(MediaImagePreviewActivity.this, getString(R.string.toast_save_image_success), Toast.LENGTH_SHORT).show();
                File file = new File((String) msg.obj);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//扫描本地资源文件
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
                saveImageToGallery(file);
                break;
            case MSG_DOWNLOAD_FAILED:
                Toast.makeText(MediaImagePreviewActivity.this, getString(R.string.toast_save_image_failed), Toast.LENGTH_SHORT).show();
                break;
            // The original and compressed cases differ only in the URL carried in obj.
            case MSG_DOWNLOAD_IMAGE_ORIGIN:
                downLoadImage((String) msg.obj);
                break;
            case MSG_DOWNLOAD_IMAGE_COMPRESSED:
                downLoadImage((String) msg.obj);
                break;
        }
        // Every code is also passed on to the base class, and its return value is used.
        return super.onHandleMessage(msg);
    }

    /**
     * @function 功能描述：下载图片
     */
    private void downLoadImage(String url) {
        // The saved file is the watermarked image rather than the given URL. On watermark failure
        // only a toast appears and no message is posted.
        mOssImageUtil.waterMark(url, mOrganName, new WatermarkPathIBack() {
            @Override
            public void getWatermarkPathSuccess(String watermarkPath) {
                String path = ConstantCode.IMAGE_PATH;
                File dirFile = new File(path);
                if (!dirFile.exists()) { //如果不存在  就mkdirs()创建此文件夹
                    dirFile.mkdirs();
                }
                // The name joins IMAGE_PATH directly with no separator, so that constant must end
                // in one. For example, a time of 123456 ms gives IMAGE_PATH + "Colobu123456.jpg".
                final String fileName = path + "Colobu" + System.currentTimeMillis() + ".jpg";
                WebWrapper.downloadFile(watermarkPath, fileName, new OkHttpClientManager.DownloadCallback() {
                    @Override
                    public void onDownloadCallbackMsg(boolean isSuccess) {
                        if (isSuccess) {
                            Message message = new Message();
                            message.what = MSG_DOWNLOAD_SUCCESS;
                            message.obj = fileName;
                            sendMessage(message);
                        } else {
                            // Failure posts only the code; the handler needs no path because it
                            // just shows a toast.
                            sendMessage(MSG_DOWNLOAD_FAILED);
                        }
                    }
                });
            }

            @Override
            public void getWatermarkPathFail() {
                showToast(getResources().getString(R.string.error_no_network_connection));
            }
        });

    }

    /**
     * 保存图片到相册
     *
     * @param imageFile
     */
    private void saveImageToGallery(File imageFile) {
        try {
            ContentValues values = new ContentValues();
            // The row points at the already written file by its absolute path; no image data is
            // copied into the provider.
            values.put(MediaStore.Images.Media.DATA, imageFile.toString()); // 文件的绝对路径
            values.put(MediaStore.Images.Media.DESCRIPTION, "save image");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            ContentResolver contentResolver = mContext.getContentResolver();
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取水印地址接口
     */
    public interface WatermarkPathIBack {
        /**
         * 水印路径信息
         *
         * @param watermarkPath 水印地址
         */
        public void getWatermarkPathSuccess(String watermarkPath);

        /**
         * 失败信息
         */
        public void getWatermarkPathFail();
    }
}
