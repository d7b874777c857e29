/*
 * Stand-in for the XCL-Charts chart library: one slice of a pie chart. The app only names the type
 * (a list of slices), so it has no members.
 */
package org.xclcharts.chart;

public class PieData {
}
