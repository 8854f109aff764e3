/*
 * Five render-event constants: NONE first, then the first-frame and resolution-change events.
 */
package app.constants;

public enum VideoRenderEvent {
    NONE,
    LOCALRENDERERFIRSTFRAMERENDERED,
    REMOTERENDERERFIRSTFRAMERENDERED,
    LOCALRENDERERFRAMERESOLUTIONCHANGED,
    REMOTERENDERERFRAMERESOLUTIONCHANGED
}
