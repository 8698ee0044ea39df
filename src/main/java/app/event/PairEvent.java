/*
 * Event whose constructor packs an id and a name into a new PairHolder and hands that to
 * DataEvent. PairHolder's fields are public and mutable, so its getters may not return the
 * construction values.
 */
package app.event;

public class PairEvent extends DataEvent<PairEvent.PairHolder> {

    public PairEvent(Long id, String name) {
        super(new PairHolder(id, name));
    }

    public static class PairHolder {

        public Long id;
        public String name;

        public PairHolder(Long id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Long getId() {
            return id;
        }

    }

}
