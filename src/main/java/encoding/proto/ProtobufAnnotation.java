/*
 * Runtime instance of the Protobuf annotation that carries a field tag, so ProtobufWriter can
 * build field descriptors in code and tagOf can read the tag back from them. equals compares tags,
 * and hashCode mixes the tag with the default integer encoding. annotationType reports Protobuf,
 * so the instance can be stored in an annotation map under Protobuf.class.
 */
package encoding.proto;

import java.lang.annotation.Annotation;

public final class ProtobufAnnotation implements Protobuf {
    /**
     * Field number that ProtobufWriter shifts left by three bits to form each wire key.
     */
    public final int tag;

    public ProtobufAnnotation(int tag) {
        this.tag = tag;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return Protobuf.class;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Protobuf)) {
            return false;
        }
        ProtobufAnnotation protobuf = (ProtobufAnnotation) obj;
        if (this.tag != protobuf.tag || !IntEncoding.DEFAULT.equals(IntEncoding.DEFAULT)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return (0xde0d66 ^ this.tag) + (IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("@com.google.firebase.encoders.proto.Protobuf(tag=");
        sb.append(this.tag);
        sb.append("intEncoding=");
        sb.append(IntEncoding.DEFAULT);
        sb.append(")");
        return sb.toString();
    }
}
