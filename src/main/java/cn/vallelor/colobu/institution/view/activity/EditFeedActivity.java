/*
 * An editor screen for a feed post made of up to 60 characters of text plus images. Launch extras
 * choose the edit mode and may carry an existing FeedVo or a list of picked image paths. initView
 * merges these into mList, the one media list that the photo grid adapter also shows. Tapping the
 * grid opens either a multi-image picker (request 102) or a preview (request 105). Both come back
 * through onActivityResult, which rewrites mList in place and refreshes the adapter. The publish
 * text is clickable only while there is text or media. Publishing or deleting returns the FeedVo
 * and an edit type to the caller with RESULT_OK.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.util.ImageExifUtil;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.adapter.EditFeedPhotoAdapter;
import cn.vallelor.colobu.institution.view.ui.DialogUI;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.view.ui.SpacesItemDecoration;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;
import cn.vallelor.colobu.institution.vo.FeedVo;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class EditFeedActivity extends BaseActivity implements MyItemClickListener {
    private static final String TAG = EditFeedActivity.class.getName();
    /**
     * Image paths passed in at launch. initView turns each one into a FeedMediaVo. The empty
     * default lets the size check run when the extra is absent.
     */
    private ArrayList<String> mPathList = new ArrayList<>();
    /**
     * The post being edited. It comes from the "feed_vo" extra, or is created in initView when
     * paths were passed. Publishing writes the current text and mList into it before returning it.
     */
    private FeedVo mFeedVo;
    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.et_edit_content)
    EditText mEditContentEt;
    @InjectView(R.id.rv_photo)
    RecyclerView mPhotoRv;
    @InjectView(R.id.tv_delete_feed)
    TextView mDeleteTv;
    @InjectView(R.id.tv_text_count)
    TextView mCountTv;
    private GridLayoutManager mLayoutManager;
    /**
     * Values sent back under the "feed_edit_type" result key. mEditType is compared with
     * FEED_EDIT_TYPE_NEW at publish time.
     */
    public static final String FEED_EDIT_TYPE_DELETE = "feed_edit_type_delete";
    public static final String FEED_EDIT_TYPE_NEW = "feed_edit_type_new";
    public static final String FEED_EDIT_TYPE_EDIT = "feed_edit_type_edit";
    private String mEditType;
    private EditFeedPhotoAdapter mAdapter;

    /**
     * This same list instance is handed to the adapter's constructor. It is only changed in place
     * (add, removeAll, clear, addAll) and then followed by notifyDataSetChanged, so the grid
     * always shows its current contents.
     */
    ArrayList<FeedMediaVo> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the fields are bound before super.onCreate runs, so the injected
        // views already exist for whatever the base class does during its own onCreate.
        setContentView(R.layout.activity_edit_feed);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mEditType = bundle.getString("feed_edit_type");
            if (bundle.containsKey("feed_image_path")) {
                mPathList = bundle.getStringArrayList("feed_image_path");
            }
            if (bundle.containsKey("feed_vo")) {
                mFeedVo = (FeedVo) bundle.getSerializable("feed_vo");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleTv.setText(getResources().getString(R.string.title_edit_feed));
        mCompleteTv.setText(getResources().getString(R.string.tv_publish));
        mLayoutManager = new GridLayoutManager(this, 4);
        mPhotoRv.setLayoutManager(mLayoutManager);
        mPhotoRv.addItemDecoration(new SpacesItemDecoration(uiAdapter.CalcWidth(10)));
        // An existing post shows the delete action and is prefilled. The cursor goes after the
        // last character, and the counter starts at the text length, e.g. "12/60" for 12
        // characters.
        if (mFeedVo != null) {
            mDeleteTv.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(mFeedVo.getContent())) {
                mEditContentEt.setText(mFeedVo.getContent());
                mEditContentEt.setSelection(mEditContentEt.getText().toString().length());
                int len = mEditContentEt.getText().length();
                mCountTv.setText(len + "/60");
            }
            if (!Utils.isCollectionEmpty(mFeedVo.getMediaList())) {
                mList.addAll(mFeedVo.getMediaList());
            }
        } else {
            mDeleteTv.setVisibility(View.GONE);
        }
        // When paths were passed, a new FeedVo replaces any one read from the extras. Each image
        // gets media type 1, sort and create times from the clock, and its EXIF data read by
        // ImageExifUtil.
        if (mPathList.size() > 0) {
            mFeedVo = new FeedVo();
            for (String path : mPathList) {
                FeedMediaVo media = new FeedMediaVo();
                media.setLocalPath(path);
                media.setMediaTypeId(1);
                media.setSortId(System.currentTimeMillis());
                media.setCreateAt(System.currentTimeMillis());
                ImageExifUtil.getExif(media);
                mList.add(media);
                mFeedVo.setMediaList(mList);
            }
        }
        // Publish starts dimmed and unclickable only when the post has no content and no media.
        // For example, text "hi" with no images enables it, and images with no text enable it too.
        if (StringUtil.isEmpty(mFeedVo.getContent())&&(mFeedVo.getMediaList()==null||mFeedVo.getMediaList().size()<=0)) {
            mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
            mCompleteTv.setClickable(false);
        } else {
            mCompleteTv.setTextColor(getResources().getColor(R.color.color_while));
            mCompleteTv.setClickable(true);
        }
        mAdapter = new EditFeedPhotoAdapter(mContext, mList);
        mPhotoRv.setAdapter(mAdapter);
        mAdapter.setOnItemclickListener(this);
        // Keeps the counter current, caps the text at 60 characters, and updates publish on every
        // edit.
        mEditContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the length before truncation. When a paste makes the text 65
                // characters, it first shows "65/60". The setText below then re-enters this
                // watcher with 60 characters, which rewrites the counter to "60/60" and does not
                // truncate again.
                int len = mEditContentEt.getText().length();
                mCountTv.setText(len + "/60");
                Editable editable = mEditContentEt.getText();
                // cap the text at 60 characters and keep the cursor within range
                if (len > 60) {
                    // The cursor position is saved because setText moves it. It is then clamped to
                    // the shortened text: a cursor at 65 ends at 60, while a cursor at 10 stays at
                    // 10.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, 60);
                    mEditContentEt.setText(newStr);
                    editable = mEditContentEt.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only text with an empty mList keeps publish
                // disabled. Media are checked through mList, not through mFeedVo.
                String content = mEditContentEt.getText().toString().trim();
                if (StringUtil.isEmpty(content) && Utils.isCollectionEmpty(mList)) {

                    mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
                    mCompleteTv.setClickable(false);
                } else {
                    mCompleteTv.setTextColor(getResources().getColor(R.color.color_while));
                    mCompleteTv.setClickable(true);
                }


            }
        });
    }

    /**
     * Handles the three views bound with click listeners, telling them apart by id.
     */
    @OnClick({R.id.iv_back, R.id.tv_delete_feed, R.id.tv_complete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                InputMethodUtil.getInstance().hitInputMethod(this);
                // Builds a centered 18sp message view for the confirm dialog. Confirming finishes
                // the activity without setting a result, and cancelling keeps the editor open.
                TextView titleBackTv = new TextView(this);
                LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                titleBackTv.setGravity(Gravity.CENTER);
                titleBackTv.setTextSize(18);
                titleBackTv.setLayoutParams(backParams);
                titleBackTv.setTextColor(getResources().getColor(R.color.black_color));
                titleBackTv.setText("退出本次编辑");
                DialogUI.getInstance().buildConfirmDialog(EditFeedActivity.this, titleBackTv, "提示", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditFeedActivity.this.finish();
                        DialogUI.getInstance().closeDialog();
                    }
                }).show();
                break;
            case R.id.tv_delete_feed:
                InputMethodUtil.getInstance().hitInputMethod(this);
                // Deletion is refused while offline with a toast, so the confirm dialog never
                // opens.
                if (!Utils.isNetworkConnected()) {
                    showToast(getString(R.string.error_no_network_connection));
                    return;
                }
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(18);
                textView.setLayoutParams(params);
                textView.setTextColor(getResources().getColor(R.color.black_color));
                textView.setText("确认删除该记录");
                DialogUI.getInstance().buildConfirmDialog(EditFeedActivity.this, textView, "提示", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On confirmation the current FeedVo is returned tagged
                        // FEED_EDIT_TYPE_DELETE. The activity finishes before the dialog is
                        // closed.
                        Intent mIntent = new Intent();
                        mIntent.putExtra("feed_vo", mFeedVo);
                        mIntent.putExtra("feed_edit_type", FEED_EDIT_TYPE_DELETE);
                        setResult(Activity.RESULT_OK, mIntent);

                        EditFeedActivity.this.finish();
                        DialogUI.getInstance().closeDialog();
                    }
                }).show();
                break;
            case R.id.tv_complete:
                // Unlike delete, publish does not hide the keyboard first. When offline it shows
                // the same toast and stops.
                if (!Utils.isNetworkConnected()) {
                    showToast(getString(R.string.error_no_network_connection));
                    return;
                }
                DialogUI.getInstance().buildLoading(this, "", "");
                // The untrimmed text and the live mList are stored on mFeedVo at this point, so
                // the result holds every change made in the picker and the preview.
                mFeedVo.setContent(mEditContentEt.getText().toString());
                mFeedVo.setMediaList(mList);
                // Only new posts get identifiers here. The feed id is the clock value negated, so
                // a clock value of t milliseconds gives feedId -t. Sort and create times use the
                // same clock.
                if (mEditType.equals(FEED_EDIT_TYPE_NEW)) {
                    mFeedVo.setFeedId(-System.currentTimeMillis());
                    mFeedVo.setSortId(System.currentTimeMillis());
                    mFeedVo.setCreateAt(System.currentTimeMillis());
                }
                Intent intent = new Intent();
                intent.putExtra("feed_vo", mFeedVo);
                intent.putExtra("feed_edit_type", mEditType);
                setResult(Activity.RESULT_OK, intent);
                finish();

                break;
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        if (mAdapter.getImageCount() != 9 && postion == mAdapter.getItemCount() - 1) {
            Intent intent = new Intent(EditFeedActivity.this, MultiImageSelectorActivity.class);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
            // The selection limit leaves room for the remote images, so 2 remote images allow 7
            // picks. Local images already chosen are passed as preselected, so the picker returns
            // the whole local set.
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9 - mAdapter.getRemoteImageCount());
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
            if (mAdapter.getLocalImagePaths() != null && mAdapter.getLocalImagePaths().size() > 0) {
                intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mAdapter.getLocalImagePaths());
            }
            startActivityForResult(intent, 102);

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("preview_media_type", MediaImagePreviewActivity.TYPE_MEDIA_EDIT);
            bundle.putSerializable("media_list", mList);
            bundle.putInt("media_position", postion);
            // The preview receives the whole mList and the tapped position. Its edited list comes
            // back under request 105.
            jumpToPage(MediaImagePreviewActivity.class, bundle, true, 105, false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so mList keeps its contents.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    ArrayList<String> selectedPaths;
                    selectedPaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // The picker returns the full local selection, including the images that were
                    // preselected. The old local entries are removed first and then rebuilt from
                    // the returned paths, which leaves remote media untouched. The rebuilt entries
                    // get fresh sort times and EXIF data but no createAt, unlike those made in
                    // initView.
                    ArrayList<FeedMediaVo> localImages = mAdapter.getLocalImages();
                    mList.removeAll(localImages);
                    for (String path : selectedPaths) {
                        FeedMediaVo media = new FeedMediaVo();
                        media.setLocalPath(path);
                        media.setMediaTypeId(1);
                        media.setSortId(System.currentTimeMillis());
                        ImageExifUtil.getExif(media);
                        mList.add(media);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Publish is re-evaluated here because the TextWatcher only runs on text
                    // edits, and emptying the images can disable it.
                    if(Utils.isCollectionEmpty(mList)&& StringUtil.isEmpty(mEditContentEt.getText().toString().trim())){
                        mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
                        mCompleteTv.setClickable(false);
                    }else{
                        mCompleteTv.setTextColor(getResources().getColor(R.color.color_while));
                        mCompleteTv.setClickable(true);
                    }
                    break;
                case 105:// list returned from the image preview
                    ArrayList imageList = data.getParcelableArrayListExtra("media_edit_list");
                    // Clearing and refilling the list, rather than replacing it, keeps the adapter
                    // pointing at the same mList.
                    mList.clear();
                    mList.addAll(imageList);
                    mAdapter.notifyDataSetChanged();
                    if(Utils.isCollectionEmpty(mList)&& StringUtil.isEmpty(mEditContentEt.getText().toString().trim())){
                        mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
                        mCompleteTv.setClickable(false);
                    }else{
                        mCompleteTv.setTextColor(getResources().getColor(R.color.color_while));
                        mCompleteTv.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key shows the same exit confirmation as the back icon. super.onBackPressed is
        // not called, so the screen only closes through the dialog.
        InputMethodUtil.getInstance().hitInputMethod(this);
        TextView titleBackTv = new TextView(this);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        titleBackTv.setGravity(Gravity.CENTER);
        titleBackTv.setTextSize(18);
        titleBackTv.setLayoutParams(backParams);
        titleBackTv.setTextColor(getResources().getColor(R.color.black_color));
        titleBackTv.setText("退出本次编辑");
        DialogUI.getInstance().buildConfirmDialog(EditFeedActivity.this, titleBackTv, "提示", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditFeedActivity.this.finish();
                DialogUI.getInstance().closeDialog();
            }
        }).show();
    }


}
