// Stand-in for a renamed REST-client annotation: marks the body is sent form-url-encoded; read by restclient.RestClient.
package e6;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ArtS834_2 {
}
