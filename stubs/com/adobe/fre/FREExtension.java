// Stand-in for the Adobe AIR runtime's com.adobe.fre API, which no registry serves: the
// extension's initializer, which the runtime creates, initializes and asks for contexts.
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
