/*
 * Marks a getter with its field number; RUNTIME retention lets reflection read the tag while the
 * app runs.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The protobuf field number of the value a getter returns; serialization.MessageEncoder reads it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FieldTag {
    int tag();
}
