package com.wellaren.manager;

import com.wellaren.data.Module;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's modules: those from the config and those picked on the explore screen, by id. */
public final class ModuleManager {
	public final Map<Long, Module> modules = new LinkedHashMap<>();
	private Module selectedModule;

	public Module getSelectedModule() {
		return selectedModule;
	}

	public void setSelectedModule(Module module) {
		selectedModule = module;
	}

	public void addModule(Module module) {
		modules.put(module.id, module);
	}

	public void removeModule(Module module) {
		modules.remove(module.id);
	}

	public boolean hasModule(long id) {
		return modules.containsKey(id);
	}
}
