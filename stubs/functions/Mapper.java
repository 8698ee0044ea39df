// Stand-in for a renamed copy of RxJava's Function (untyped, as the upload chain uses it); it is io.reactivex.functions.Function.
package functions;

@SuppressWarnings("rawtypes")
public interface Mapper extends io.reactivex.functions.Function {
}
