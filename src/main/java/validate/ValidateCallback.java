package validate;

/**
 * The outcome of a face verification request.
 */
public interface ValidateCallback {
    void onSuccess();

    void onError(String errCode, String errMsg);

    void onValidateFail(String subCode, String msg, String errCode);

    void onServerError(String code, String errMsg);

    void onNextVerify(int mode, String actionInit);
}
