package unnamed;

/** A message that keeps the fields it did not recognise. */
public class n74 {
    public cg4 zzjp = cg4.h();
}
