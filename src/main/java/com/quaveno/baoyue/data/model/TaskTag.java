/*
 * Tag widget type whose data item is a DetailTaskCategory.
 */
package com.quaveno.baoyue.data.model;

import com.common.library.ui.widget.taggroup.Tag;

public class TaskTag extends Tag<DetailTaskCategory> {
}
