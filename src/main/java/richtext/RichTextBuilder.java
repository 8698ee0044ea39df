package richtext;

import android.widget.TextView;

import app.display.SpanTextBuilder;

/**
 * The styled-text builder under the name the message and detail screens use.
 */
public class RichTextBuilder extends SpanTextBuilder {

    public RichTextBuilder() {
        super();
    }

    public RichTextBuilder(TextView textView) {
        super(textView);
    }

    public static RichTextBuilder of(TextView textView) {
        return new RichTextBuilder(textView);
    }

    public static RichTextBuilder with(TextView textView) {
        return new RichTextBuilder(textView);
    }

    public static RichTextBuilder from(TextView textView) {
        return new RichTextBuilder(textView);
    }

    public static RichTextBuilder create(TextView textView) {
        return new RichTextBuilder(textView);
    }
}
