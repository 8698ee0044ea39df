package hashpuzzle;

import app.ai.types.ViewEvent;

/**
 * Which AI processor (face or human) the preview runs.
 */
public class ProcessorSelector {
    public ViewEvent processor = ViewEvent.FACE_PROCESSOR;

    public static ProcessorSelector create() {
        return new ProcessorSelector();
    }

    public ViewEvent getProcessor() {
        return processor;
    }

    public void setProcessor(ViewEvent processor) {
        this.processor = processor;
    }
}
