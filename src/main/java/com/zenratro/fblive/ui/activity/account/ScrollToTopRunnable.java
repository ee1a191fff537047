/*
 * Posted with a delay by MyDiamondCallback; when run, it scrolls the diamond screen's scrollView
 * to the top.
 */
package com.zenratro.fblive.ui.activity.account;

class ScrollToTopRunnable
  implements Runnable
{
  final MyDiamondCallback callback;

  ScrollToTopRunnable(MyDiamondCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.callback.activity.scrollView.scrollTo(0, 0);
  }
}
