// Stand-in for the Adjust SDK's AdjustSessionFailure: a session that could not be tracked. The stand-in has no
// network to fail on, so it never makes one; the type exists for the listener that receives it.
package com.adjust.sdk;

public class AdjustSessionFailure {
}
