/*
 * Binds TweetActivity's web view field to the webView id and clears it in reset; inject needs the
 * content view already set, because the lookup is required and fails if the id is missing.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.view.ui.NoConfilctWebView;

public class TweetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TweetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (NoConfilctWebView) view;
  }

  public static void reset(TweetActivity target) {
    target.mWebView = null;
  }
}
