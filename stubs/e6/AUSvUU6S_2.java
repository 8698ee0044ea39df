// Stand-in for a renamed REST-client annotation: marks a map sent as form fields; read by restclient.RestClient.
package e6;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface AUSvUU6S_2 {
}
