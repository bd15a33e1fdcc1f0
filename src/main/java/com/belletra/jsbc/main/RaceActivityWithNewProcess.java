package com.belletra.jsbc.main;

/**
 * The same race as RaceActivity, declared in the manifest with its own process
 * (chosen by Handler3D.entryGame when Console.canRunGameInNewProcess()).
 */
public class RaceActivityWithNewProcess extends RaceActivity
{
}
