package unnamed;

/**
 * Provides unknown field operations for protos.
 */
public final class UnknownFieldSchema extends zf4 {

    public static void setUnknownFields(Object message, cg4 unknownFields) {
        ((n74) message).zzjp = unknownFields;
    }

    /**
     * The tag is the field number shifted left 3 with wire type 0 in the low bits, so field 5
     * gives 40.
     */
    @Override
    public final void a(Object fields, int fieldNumber, long value) {
        ((cg4) fields).e(fieldNumber << 3, value);
    }

    /**
     * Wire type 2 marks a length-delimited value, so field 5 gives 42.
     */
    @Override
    public final void b(Object fields, int fieldNumber, a34 value) {
        ((cg4) fields).e((fieldNumber << 3) | 2, value);
    }

    @Override
    public final void c(Object fields, ck4 writer) {
        ((cg4) fields).g(writer);
    }

    @Override
    public final void d(Object message) {
        ((n74) message).zzjp.k();
    }

    @Override
    public final void e(Object fields, ck4 writer) {
        ((cg4) fields).c(writer);
    }

    @Override
    public final Object f() {
        return cg4.i();
    }

    @Override
    public final void g(Object message, Object unknownFields) {
        setUnknownFields(message, (cg4) unknownFields);
    }

    @Override
    public final void h(Object message, Object unknownFields) {
        setUnknownFields(message, (cg4) unknownFields);
    }

    @Override
    public final Object i(Object unknownFields, Object other) {
        cg4 ufs = (cg4) unknownFields;
        cg4 oufs = (cg4) other;
        // When other equals cg4.h(), ufs is returned unchanged and no merged instance is built.
        if (oufs.equals(cg4.h())) {
            return ufs;
        }
        return cg4.a(ufs, oufs);
    }

    @Override
    public final int j(Object fields) {
        return ((cg4) fields).d();
    }

    @Override
    public final Object k(Object message) {
        return ((n74) message).zzjp;
    }

    @Override
    public final int l(Object fields) {
        return ((cg4) fields).j();
    }
}
