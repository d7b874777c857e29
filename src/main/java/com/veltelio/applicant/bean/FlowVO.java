package com.veltelio.applicant.bean;

/**
 * The recruitment flow of a position; the reply shape is PositionFlowVO's.
 */
public class FlowVO extends PositionFlowVO {

	private static final long serialVersionUID = 1L;
}
