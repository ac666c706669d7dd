// Stand-in for the QQ SDK, which is not served: the listener that Tencent hands a QQ login or share answer to.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
