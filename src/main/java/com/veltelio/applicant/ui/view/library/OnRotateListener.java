/*
 * Package-private callback that receives each rotation change as an angle delta together with an
 * x, y position.
 */
package com.veltelio.applicant.ui.view.library;

interface OnRotateListener {
    void onRotate(float deltaAngle, float x, float y);
}
