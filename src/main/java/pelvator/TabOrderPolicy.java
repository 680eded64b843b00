package pelvator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.LayoutFocusTraversalPolicy;

//  A policy that traverses the components in a tab order specified.
public class TabOrderPolicy extends LayoutFocusTraversalPolicy implements FocusListener {

  /**
   * Slots are filled in tab order by addComponent. Every slot must be filled before traversal
   * starts, because unfilled slots stay null.
   */
  Component[] cmp;
  int tabIndex; // Index for maintaining the tab component order	
  int noOfComponents; // to specify no of components that should hold this policy 	
  int count; // counter of components added to this policy	

  public TabOrderPolicy(int components) {
    noOfComponents = components;
    cmp = new Component[noOfComponents];
    tabIndex = 0;
    count = 0;
  }

  // add the components by specifieng the tab order
  public void addComponent(Component component) {
    // Components beyond the declared count are silently dropped and get no focus listener.
    if (count < noOfComponents) {
      cmp[count] = component;
      cmp[count].addFocusListener(this);
      count++;
    }
  }

  // Walks backwards (wrapping around) from index until a usable component is found
  private Component backwardCheck(int index) {
    int prevIndex = index;

    if (cmp[index].isEnabled() && cmp[index].isFocusable()) {
      return cmp[index];
    } else {
      while (true) {
        if (index == 0) {
          index = noOfComponents;
        }
        index--;
        if (!(cmp[index].isEnabled() && cmp[index].isFocusable())) {
          if (index == prevIndex) {
            break;
          }
        } else {
          break;
        }

      }
      return cmp[index];
    }


  }

  // Walks forwards (wrapping around) from index until an enabled, focusable component is found
  private Component forwardCheck(int index) {

    // If no component is usable, the loop stops back at the start index and returns that unusable
    // component.
    int prevIndex = index;

    if (cmp[index].isEnabled() && cmp[index].isFocusable()) {
      return cmp[index];
    } else {
      do {
        if (index < noOfComponents - 1) {
          index++;
        } else {
          index = 0;
        }
      } while (!(cmp[index].isEnabled() && cmp[index].isFocusable())
              && index != prevIndex);
      return cmp[index];
    }

  }

  public Component getInitialComponent(Window window) {
    return forwardCheck(tabIndex);
  }

  /**
   * aComponent is ignored. The next component comes from tabIndex, which focusGained keeps in
   * sync. With 3 components, index 2 wraps to 0.
   */
  public Component getComponentAfter(Container fcr, Component aComponent) {

    if (tabIndex < noOfComponents - 1) {
      tabIndex++;
    } else {
      tabIndex = 0;
    }

    return forwardCheck(tabIndex);
  }

  public Component getComponentBefore(Container focusCycleRoot,
          Component aComponent) {
 
    if (tabIndex > 0) {
      tabIndex--;
    } else {
      tabIndex = noOfComponents - 1;
    }

    return backwardCheck(tabIndex);

  }

  public Component getLastComponent(Container focusCycleRoot) {
    return backwardCheck(tabIndex);
  }

  /**
   * First and last follow the current tabIndex, not fixed array ends.
   */
  public Component getFirstComponent(Container focusCycleRoot) {
    return forwardCheck(tabIndex);
  }

  public void focusGained(FocusEvent fe) {
    // Set the tab index(need to record the pressed tabs) based on the correct order
    for (int i = 0; i < cmp.length; i++) {
      // If no registered component owns focus, tabIndex keeps its old value.
      if (cmp[i].isFocusOwner()) {
        tabIndex = i;
        break;
      }
    }
  }

  @Override
  public void focusLost(FocusEvent fe) {
  }
}
