-- Stand-in for the 10.2.0.2.0 upgrade script of component SDO: marks its dba_registry row upgraded
-- and reports the status for the assistant (COMP_STATUS lines, see CEPLogParser).
prompt Upgrading component SDO to 10.2.0.2.0
update dba_registry set version = '10.2.0.2.0', status = 'VALID',
       modified = to_char(current_timestamp, 'DD-MON-YYYY HH24:MI:SS')
 where comp_id = 'SDO';
commit;
set heading off
set feedback off
set pagesize 0
select 'COMP_STATUS ' || comp_id || '|' || status from dba_registry where comp_id = 'SDO';
