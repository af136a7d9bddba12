/*
 * Base for MVP presenters. It ties one NetworkRequest to the view's lifecycle and wraps the view
 * so a login-expired error is handled in one place. attachView passes an Activity view to the
 * request object, and detachView cancels every call it started. Subclasses page through results
 * with wp and isEnd and merge wp into request parameters through argsAddWp. getView returns a
 * dynamic proxy that intercepts onError before forwarding every call to the real view.
 */
package com.jalrodex.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.route.UriDispatcher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter<V extends BaseMvpView> extends MvpNullObjectBasePresenter<V> {
    /**
     * There is one instance per presenter, so the clear in detachView cancels only this
     * presenter's requests.
     */
    protected final NetworkRequest networkRequest = new NetworkRequest();
    /**
     * Assigned by subclasses. While it is empty, argsAddWp leaves the parameters unchanged, so
     * first-page requests go out without it.
     */
    protected String wp; // 请求的下一页标志
    protected boolean isEnd; // 是否最后一页
    private boolean firstLoadingShown; // 首次加载操作，需要显示loadingView

    @Override
    public void attachView(V view) {
        super.attachView(view);
        if (view instanceof Activity) {
            networkRequest.setActivity((Activity) view);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The Activity reference is dropped before cancelling, so the request object no longer
        // holds the view after detach.
        networkRequest.setActivity(null);
        networkRequest.clear();
    }

    /**
     * 在请求json参数中添加wp
     */
    protected Map<String, String> argsAddWp(Map<String, String> params) {
        // Returns null when params was null and wp is empty; otherwise it changes and returns the
        // caller's map. For example, wp "abc" with null params gives a new map {wp=abc}.
        if (!TextUtils.isEmpty(wp)) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("wp", wp);
        }
        return params;
    }

    public NetworkRequest getNetworkRequest() {
        return networkRequest;
    }

    public boolean isEnd() {
        return this.isEnd;
    }

    public String getWp() {
        return this.wp;
    }

    protected void showFirstProgress() {
        // Shows progress only on the first call in the presenter's life. The flag is never reset,
        // so a view that attaches again gets no first-load indicator.
        if (!firstLoadingShown) {
            getView().showProgress();
        }
        firstLoadingShown = true;
    }

    protected void showProgress() {
        getView().showProgress();
    }

    protected void hideProgress() {
        getView().hideProgress();
    }

    @NonNull
    @Override
    public V getView() {
        final V superView = super.getView();
        // 处理登录失效的通用操作
        Class<?>[] interfaces = superView.getClass().getInterfaces();
        Class<?> targetInterface = null;
        for (Class<?> item : interfaces) {
            if (BaseMvpView.class.isAssignableFrom(item)) {
                targetInterface = item;
            }
        }
        if (targetInterface != null) {
            // A new proxy is built on every getView call. It implements only targetInterface, so
            // it cannot be cast to the view's concrete class.
            return (V) java.lang.reflect.Proxy.newProxyInstance(
                    targetInterface.getClassLoader(),
                    new Class[]{targetInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("onError".equals(method.getName())) {
                                // Only the two-argument form with an Integer and a String is
                                // checked for the code. Every onError call, whatever its
                                // arguments, also hides progress before it is delegated.
                                if (args.length == 2 && args[0] instanceof Integer && args[1] instanceof String) {
                                    int code = (int) args[0];
                                    // 1002: login expired
                                    if (code == 1002) {
                                        // An Activity view opens the login route and then finishes
                                        // itself; a Fragment view only opens the route, using its
                                        // host context.
                                        if (superView instanceof Activity) {
                                            UriDispatcher.getInstance().dispatch((Context) superView, "jalrodex://login");
                                            ((Activity) superView).finish();
                                        } else if (superView instanceof Fragment) {
                                            UriDispatcher.getInstance().dispatch(((Fragment)superView).getContext(), "jalrodex://login");
                                        }
                                    }
                                }
                                superView.hideProgress();
                            }
                            // Every method, onError included, then runs on the real view with the
                            // original arguments, and its return value passes back through the
                            // proxy.
                            return method.invoke(superView, args);
                        }
                    });
        } else {
            return superView;
        }
    }
}
