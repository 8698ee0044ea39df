/*
 * Runs a list of asynchronous steps strictly in order; the chain stops once the last step reports
 * completion.
 */
package neg0;

import java.util.LinkedList;
import java.util.List;

public class StepChain {

    public final List<Step> steps = new LinkedList<>();
    public int index = -1;

    public void addStep(Step step) {
        steps.add(step);
    }

    // Each step triggers the next one through its completion callback.
    public final void runNextStep() {
        if (index < steps.size()) {
            int nextIndex = index++;
            Step step = steps.get(nextIndex);
            step.execute(() -> runNextStep());
        }
    }

    /**
     * Must be called first: index starts at -1, and runNextStep reads the step at index before
     * advancing it.
     */
    public void start() {
        this.index = 0;
        runNextStep();
    }


    public interface Step {
        void execute(Runnable complete);
    }
}
