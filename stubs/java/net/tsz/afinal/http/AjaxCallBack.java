// Stand-in for afinal (not served by any registry): the callback of an afinal HTTP request.
// Subclasses override what they need; the base methods do nothing.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
