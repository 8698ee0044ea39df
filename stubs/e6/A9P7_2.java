// Stand-in for a renamed REST-client annotation: marks the request body (a RequestBody); read by restclient.RestClient.
package e6;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface A9P7_2 {
}
