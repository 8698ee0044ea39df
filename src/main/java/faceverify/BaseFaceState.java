package faceverify;

public class BaseFaceState {
}
