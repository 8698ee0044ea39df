package faceverify;

public interface EncodeCallback {
}
