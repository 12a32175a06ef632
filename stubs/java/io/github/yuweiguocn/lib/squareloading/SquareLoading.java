package io.github.yuweiguocn.lib.squareloading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Stand-in for the SquareLoading library's loading view, which no registry here serves: a plain spinner. */
public class SquareLoading extends ProgressBar {

   public SquareLoading(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
