// Stand-in for org.webrtc.StatsReport (WebRTC API, served only as an AAR): only named as a type.
package org.webrtc;

public class StatsReport {
}
