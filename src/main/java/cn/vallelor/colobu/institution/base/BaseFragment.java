package cn.vallelor.colobu.institution.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.orm.DAOManager;
import cn.vallelor.colobu.institution.util.IHandleMessage;
import cn.vallelor.colobu.institution.view.ui.DialogUI;

/**
 * Base of the main screen's pages. A subclass calls setContentView in onCreateView and returns
 * super.onCreateView, which inflates the layout into mView, injects the views and calls initView.
 */
public class BaseFragment extends Fragment implements IHandleMessage, View.OnClickListener {

    protected View mView;
    protected Context mContext;
    protected DAOManager mManager;

    private int mLayoutId;

    /**
     * Bound to the main looper, so sendMessage works from any thread and onHandleMessage runs on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    protected void setContentView(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mManager = DAOManager.getInstance(mContext);
        mView = inflater.inflate(mLayoutId, container, false);
        ButterKnife.inject(this, mView);
        initView();
        return mView;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void initView() {
    }

    /**
     * Loads the page's data; subclasses call it when the page is shown.
     */
    protected void getData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        return false;
    }

    public void sendMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void jumpToPage(Class<?> cls) {
        jumpToPage(cls, null);
    }

    public void jumpToPage(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void showToast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    DialogUI.getInstance().buildLoading(activity, "", "").show();
                }
            }
        });
    }

    public void hideLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogUI.getInstance().closeDialog();
            }
        });
    }

    public Context getMContext() {
        return mContext;
    }

    /**
     * The same as the screen's: a token error sends the user back to login, any other text is shown.
     */
    public void handlerErrorMsg(String msg) {
        ((BaseActivity) getActivity()).handlerErrorMsg(msg);
    }
}
