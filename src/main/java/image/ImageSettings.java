package image;

/**
 * Settings of the face capture's frame writer: the encoder option it is handed (none set: the
 * writer's own default).
 */
public class ImageSettings {
    public static Object encoderOption;
}
