/*
 * View contract whose loaded data is a RelationShipBean, with no methods added.
 */
package com.jalrodex.babytime.record.kid.edit;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRelationShipView extends BaseMvpView<RelationShipBean>{
}
