package response;

/**
 * The result of a call to the app's server or cache: the data it returned, or none.
 */
public class ApiResponse<T> {

    private final T data;

    private ApiResponse(T data) {
        this.data = data;
    }

    public static <T> ApiResponse<T> success(T data) {
        return new ApiResponse<>(data);
    }

    public static <T> ApiResponse<T> of(T data) {
        return new ApiResponse<>(data);
    }

    public static <T> ApiResponse<T> empty() {
        return new ApiResponse<>(null);
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return data != null;
    }

    public boolean hasData() {
        return data != null;
    }
}
