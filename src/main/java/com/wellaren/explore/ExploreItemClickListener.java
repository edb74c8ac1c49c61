package com.wellaren.explore;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.data.Module;

/** A tap on a row picks its podcast as a module, or drops it when it was picked. */
final class ExploreItemClickListener implements AdapterView.OnItemClickListener {
	final ExploreFragment fragment;

	ExploreItemClickListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExploreItem item = fragment.adapter.getItem(position);
		Module module = fragment.modules.get(item.key);
		item.selected = !item.selected;
		if (item.selected)
			fragment.appContext.moduleManager.addModule(module);
		else
			fragment.appContext.moduleManager.removeModule(module);
		fragment.adapter.notifyDataSetChanged();
	}
}
