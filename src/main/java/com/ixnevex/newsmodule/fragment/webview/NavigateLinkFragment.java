package com.ixnevex.newsmodule.fragment.webview;

/**
 * 导航上的链接栏目（ModuleReferenceConfig 类型 9、18）：以页签显示的网页，参数同 WebViewFragment
 * （url、tag、data）。作为页签它不能关掉宿主页面，所以在要求登录的提示框里点取消时留在原处，
 * 重新按当前登录状态加载（见 WebViewFragment.showLoginDialog）。
 */
public class NavigateLinkFragment extends WebViewFragment {
}
