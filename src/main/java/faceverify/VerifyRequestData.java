package faceverify;

import com.dtf.face.network.model.Blob;
import com.dtf.face.network.model.Meta;

public class VerifyRequestData {
    public Blob blob;
    public Meta meta;
}
