// Stand-in for the Adobe AIR runtime's com.adobe.fre API, which no registry serves: a native
// function that the runtime calls by the name under which its context registered it.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
