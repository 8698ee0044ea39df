// Stand-in for a renamed copy of RxJava's SingleEmitter: what a Promise.create source reports its result to.
package reactive;

public interface ResultCallback<T> extends s2.CWJYdh_2<T> {
}
