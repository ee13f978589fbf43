/*
 * Groups child widgets and sizes them through a measurer fetched from the parent, which is cast to
 * TimedEventLogger. measure() sizes one widget and measureChildren() sizes every non-AdView child.
 * Both fill the single reused measureSpec, run the measurer and copy the results back onto the
 * widget. invalidateChildren(), also run whenever the container updates, flags every child for
 * remeasuring. Edge values and a start/end pair are stored as well, and resolveDirection() maps
 * that pair onto width and height.
 */
package layout;

import java.util.HashSet;

import w.WidgetMeasure;

public class ConstraintWidgetGroup extends PermissionResponse {
   private int left = 0;
   private int top = 0;
   private int right = 0;
   private int bottom = 0;
   private int startMargin = 0;
   private int endMargin = 0;
   private int width = 0;
   private int height = 0;
   private boolean visible = false;
   private int minWidth = 0;
   private int minHeight = 0;
   /**
    * One Spec is reused by every measuring call, so its results must be copied out before the next
    * call overwrites them.
    */
   protected WidgetMeasure.Spec measureSpec = new WidgetMeasure.Spec();
   /**
    * Cached by measure() after the first successful lookup; measureChildren() never reads it and
    * fetches the parent's measurer on each call.
    */
   WidgetMeasure.Measurer solver = null;

   public int getMinHeight() {
      return this.minHeight;
   }

   public int getMinWidth() {
      return this.minWidth;
   }

   public int getTop() {
      return this.top;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public int getLeft() {
      return this.left;
   }

   public void setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
   }

   protected void measure(EventLogger widget, EventLogger.SubscriptionType horizontalBehaviour, int horizontalDimension, EventLogger.SubscriptionType verticalBehaviour, int verticalDimension) {
      // The lookup is retried on every call until a parent supplies a measurer; without one the
      // widget keeps its current size.
      if (this.solver == null && this.getParent() != null) {
         this.solver = ((TimedEventLogger)this.getParent()).getMeasurer();
      }

      if (this.solver == null) {
         return;
      }

      WidgetMeasure.Spec spec = this.measureSpec;
      spec.horizontalBehaviour = horizontalBehaviour;
      spec.verticalBehaviour = verticalBehaviour;
      spec.horizontalDimension = horizontalDimension;
      spec.verticalDimension = verticalDimension;
      this.solver.measure(widget, spec);
      widget.setWidth(this.measureSpec.measuredWidth);
      widget.setHeight(this.measureSpec.measuredHeight);
      widget.setHasBaseline(this.measureSpec.measuredHasBaseline);
      widget.setBaselineDistance(this.measureSpec.measuredBaseline);
   }

   protected boolean measureChildren() {
      EventLogger parent = this.parent;
      WidgetMeasure.Measurer measurer;
      if (parent != null) {
         measurer = ((TimedEventLogger)parent).getMeasurer();
      } else {
         measurer = null;
      }

      // Returns false when there is no parent or the parent has no measurer, so callers can tell
      // that no child was sized.
      if (measurer == null) {
         return false;
      } else {
         for(int i = 0; i < this.widgetsCount; ++i) {
            EventLogger widget = this.widgets[i];
            if (widget != null && !(widget instanceof AdView)) {
               EventLogger.SubscriptionType horizontal = widget.getDimensionBehaviour(0);
               EventLogger.SubscriptionType vertical = widget.getDimensionBehaviour(1);
               EventLogger.SubscriptionType matchConstraint = EventLogger.SubscriptionType.MATCH_CONSTRAINT;
               // Children that match constraints in both directions are not measured here
               boolean skip;
               // A default of 1 on either axis still lets the child through; e.g. width
               // MATCH_CONSTRAINT with default 1 and height MATCH_CONSTRAINT with default 0 is
               // measured, with both axes as WRAP_CONTENT.
               if (horizontal == matchConstraint && widget.matchConstraintDefaultWidth != 1 && vertical == matchConstraint && widget.matchConstraintDefaultHeight != 1) {
                  skip = true;
               } else {
                  skip = false;
               }

               if (!skip) {
                  // Any remaining MATCH_CONSTRAINT axis is measured for its content size, with the
                  // child's current size passed as the dimension.
                  if (horizontal == matchConstraint) {
                     horizontal = EventLogger.SubscriptionType.WRAP_CONTENT;
                  }

                  if (vertical == matchConstraint) {
                     vertical = EventLogger.SubscriptionType.WRAP_CONTENT;
                  }

                  WidgetMeasure.Spec spec = this.measureSpec;
                  spec.horizontalBehaviour = horizontal;
                  spec.verticalBehaviour = vertical;
                  spec.horizontalDimension = widget.getCurrentWidth();
                  this.measureSpec.verticalDimension = widget.getCurrentHeight();
                  // Unlike measure(), this copies only the baseline distance and leaves the
                  // child's has-baseline flag as it was.
                  measurer.measure(widget, this.measureSpec);
                  widget.setWidth(this.measureSpec.measuredWidth);
                  widget.setHeight(this.measureSpec.measuredHeight);
                  widget.setBaselineDistance(this.measureSpec.measuredBaseline);
               }
            }
         }

         return true;
      }
   }

   public boolean isVisible() {
      return this.visible;
   }

   protected void setVisible(boolean visible) {
      this.visible = visible;
   }

   public void setMinSize(int minWidth, int minHeight) {
      this.minWidth = minWidth;
      this.minHeight = minHeight;
   }

   /**
    * Sets all four edges and both the start and end values, leaving width and height as they were.
    */
   public void setMargins(int value) {
      this.right = value;
      this.left = value;
      this.bottom = value;
      this.top = value;
      this.startMargin = value;
      this.endMargin = value;
   }

   public void setTop(int top) {
      this.top = top;
   }

   public void setEndMargin(int endMargin) {
      this.endMargin = endMargin;
   }

   /**
    * setRight and setBottom also overwrite width and height with the same value.
    */
   public void setRight(int right) {
      this.right = right;
      this.width = right;
   }

   public void setBottom(int bottom) {
      this.bottom = bottom;
      this.height = bottom;
   }

   public void setStartMargin(int startMargin) {
      this.startMargin = startMargin;
      this.width = startMargin;
      this.height = startMargin;
   }

   public void setLeft(int left) {
      this.left = left;
   }

   @Override
   public void updateFromContainer(TimedEventLogger container) {
      this.invalidateChildren();
   }

   /**
    * Acts only when start or end is positive; e.g. start 8 and end 4 give width 8 and height 4, or
    * width 4 and height 8 when reversed; both zero keeps the previous size.
    */
   public void resolveDirection(boolean reversed) {
      int start = this.startMargin;
      if (start > 0 || this.endMargin > 0) {
         if (reversed) {
            this.width = this.endMargin;
            this.height = start;
         } else {
            this.width = start;
            this.height = this.endMargin;
         }
      }

   }

   /**
    * Null slots among the first widgetsCount entries are skipped.
    */
   public void invalidateChildren() {
      for(int i = 0; i < this.widgetsCount; ++i) {
         EventLogger widget = this.widgets[i];
         if (widget != null) {
            widget.setNeedsMeasure(true);
         }
      }

   }

   /**
    * Stops at the first child found in the set; an empty group or an empty set returns false.
    */
   public boolean containsAnyChild(HashSet<EventLogger> candidates) {
      for(int i = 0; i < this.widgetsCount; ++i) {
         if (candidates.contains(this.widgets[i])) {
            return true;
         }
      }

      return false;
   }
}
