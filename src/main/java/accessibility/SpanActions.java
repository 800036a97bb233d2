/*
 * Declares an enabled check, plus an abstract base class and seven empty final subclasses that
 * carry no state or behavior of their own.
 */
package accessibility;

public interface SpanActions {
    boolean isEnabled();

    abstract class SpanBase {};
    final class ActionSpanB extends SpanBase {}
    final class ActionSpanC extends SpanBase {}
    final class ActionSpanD extends SpanBase {}
    final class ActionSpanE extends SpanBase {}
    final class ActionSpanF extends SpanBase {}
    final class ActionSpanG extends SpanBase {}
    final class ActionSpanH extends SpanBase {}
}
