/*
 * Abstract base joining BasicsUseFragment with ScrollableHelper's scrollable-container interface.
 */
package com.welneto.logistics.handerpager;

import com.welneto.logistics.fragment.BasicsUseFragment;

public abstract class ScrollableFragment extends BasicsUseFragment implements
		ScrollableHelper.ScrollableContainer {

}
