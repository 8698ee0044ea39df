package render;

public class FaceRendererFactory {
    public static FaceRenderer create() {
        return new FaceRenderer();
    }
}
