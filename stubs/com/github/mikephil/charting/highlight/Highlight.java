// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight (a highlighted value).
// The plain stand-in chart highlights nothing; the type is what highlightValues takes.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
