// Stand-in for the renamed RxJava UndeliverableException: an error no subscriber could take, its cause the original error.
package rxerror;

public class UndeliverableError extends IllegalStateException {

    public UndeliverableError(Throwable cause) {
        super("The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with.", cause);
    }
}
